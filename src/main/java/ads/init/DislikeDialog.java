/*
 * A custom dislike dialog for the openadsdk ad SDK that shows a flat list of filter words and
 * reports the one the user taps. The constructor flattens the nested words once, and
 * FilterWordAdapter builds its rows from that list. The item click listener dismisses the dialog
 * and passes the chosen word to the registered DislikeCallback.
 */
package ads.init;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.adadapter.ToutiaoAdapter.R;

public class DislikeDialog extends TTDislikeDialogAbstract {

    public final List<FilterWord> filterWords;

    public DislikeDialog(Context context, List<FilterWord> filterWords) {
        super(context);
        this.filterWords = flattenWords(filterWords);
    }

    /**
     * Works depth-first: a word with second options is replaced by its flattened options, and
     * other words are kept in order. For [A, B{B1, B2}, C] the result is [A, B1, B2, C]. Null
     * input gives an empty list, so filterWords is never null after construction.
     */
    public final List<FilterWord> flattenWords(List<FilterWord> filterWords) {
        List<FilterWord> result = new ArrayList<>();
        if (filterWords != null) {
            for (FilterWord word : filterWords) {
                if (word.hasSecondOptions()) {
                    result.addAll(flattenWords(word.getOptions()));
                } else {
                    result.add(word);
                }
            }

        }
        return result;
    }

    /**
     * Optional, and read only at click time, so it can be set after the dialog is shown.
     */
    public DislikeCallback callback;

    public void setCallback(DislikeCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{
                R.id.lv_dislike_custom
        };
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTDislikeListView listView = findViewById(R.id.lv_dislike_custom);

        FilterWordAdapter adapter = new FilterWordAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the callback runs, even when no callback is set.
                dismiss();
                if (callback != null) {
                    FilterWord word = null;
                    try {
                        word = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable e) {
                        // the callback is still notified, with a null word
                    }
                    callback.onFilterSelected(word);
                }
            }
        });
    }

    public class FilterWordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built for every row and convertView is ignored. Each row has 40
            // pixels of padding on every side, with opaque black, centred text.
            FilterWord item = (FilterWord) getItem(position);
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(0xff000000);
            textView.setGravity(Gravity.CENTER);
            textView.setText(item.getName());
            return textView;
        }
    }

    /**
     * Receives the tapped FilterWord, or null if it could not be read from the adapter.
     */
    public interface DislikeCallback {
        void onFilterSelected(FilterWord option);
    }
}
