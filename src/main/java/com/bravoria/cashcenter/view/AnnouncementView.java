/*
 * Shows a vertical list of short withdrawal notices that can scroll on its own on a timer. The
 * adapter keeps a fixed set of entries but reports a thousand times as many rows, and maps each
 * row position back onto an entry. Each bind formats a string resource with the entry and a
 * randomly picked amount of 5 or 10, then tints both parts. startAutoScroll and stopAutoScroll
 * share one Handler, which carries the repeating scroll task.
 */
package com.bravoria.cashcenter.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravoria.cashcenter.R;
import com.superappscommon.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

public class AnnouncementView extends RecyclerView {
    /**
     * Created on the thread that builds the view and used only for the auto-scroll task, so
     * clearing all its callbacks stops the scrolling.
     */
    private Handler handler = new Handler();

    public AnnouncementView(Context context) {
        this(context, null);
    }

    public AnnouncementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnouncementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // Replaces the five characters right before an '@' with "***"
    private static String maskPhone(String phone) {
        // Only runs of lowercase letters, digits and dots count, so text without such a run before
        // an '@' comes back unchanged.
        Pattern pattern = Pattern.compile("[a-z0-9.]{5}@");
        String newPhone = pattern.matcher(phone).replaceAll("***@");
        return newPhone;
    }

    public void init() {
        // The adapter fills its entries in its own constructor, so the list has rows as soon as it
        // is attached here.
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(new AnnouncementAdapter());
    }

    public void startAutoScroll() {
        // The first scroll comes 2 seconds after the call. Each run moves the content 27 dp and
        // re-posts itself for 2 seconds later, so it keeps going until stopAutoScroll.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollBy(0, DisplayUtils.dpToPx(27.0F));
                handler.postDelayed(this, 2000);
            }
        }, 2000);
    }

    public void stopAutoScroll() {
        // Passing null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    private class AnnouncementItemHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        public AnnouncementItemHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.announcement_content);
        }

    }

    private class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementItemHolder> {
        private List<String> items = new ArrayList<>();

        AnnouncementAdapter() {
            items.add("用户王先生 176XXXX1001 ");
            items.add("用户刘先生 182XXXX1002 ");
            items.add("用户陈女士 188XXXX1003 ");
            items.add("用户周先生 139XXXX1004 ");
            items.add("用户吴先生 133XXXX1005 ");
            items.add("用户王先生 155XXXX1006 ");
            items.add("用户郑先生 163XXXX1007 ");
            items.add("用户王先生 181XXXX1008 ");
            items.add("用户冯女士 187XXXX1009 ");
            items.add("用户王先生 135XXXX1010 ");
            items.add("用户何先生 139XXXX1011 ");
            items.add("用户陈女士 153XXXX1012 ");
            items.add("用户许先生 170XXXX1013 ");
            items.add("用户陈女士 157XXXX1014 ");
            items.add("用户邓先生 156XXXX1015 ");
            items.add("用户罗女士 137XXXX1016 ");
            items.add("用户谢先生 152XXXX1017 ");
            items.add("用户韩女士 160XXXX1018 ");
        }

        @NonNull
        @Override
        public AnnouncementItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @NonNull
        public AnnouncementItemHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            AnnouncementItemHolder holder = new AnnouncementItemHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_announcement_item,
                            parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull AnnouncementItemHolder holder, int position) {
            bindItemHolder(holder, position);
        }

        public void bindItemHolder(@NonNull AnnouncementItemHolder holder, int position) {
            if (items.size() == 0) {
                return;
            }
            // The position wraps onto the entries: with 18 entries, row 37 shows entry 37 % 18 =
            // 1, the second one.
            String phone = items.get(position % items.size());
            phone = maskPhone(phone);
            // nextInt(10) yields 0 to 9 and values 0 to 6 pick 5, so the amount is 5 about 70% of
            // the time and 10 otherwise. The amount is drawn again on each bind, so a rebound row
            // can show a different amount.
            String randomString = String.valueOf(new Random().nextInt(10) <= 6 ? 5 : 10);
            String text = getResources().getString(R.string.cash_center_just_withdraw, phone, randomString);
            if (!TextUtils.isEmpty(text)) {
                SpannableString spannableString = new SpannableString(text);
                // The masked entry is found by searching the formatted text, and its span is drawn
                // in half-transparent white (alpha 0x80).
                spannableString.setSpan(new ForegroundColorSpan(0x80ffffff), text.indexOf(phone),
                        text.indexOf(phone) + phone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The amount is tinted only if the text contains it right after a '$'. The span
                // covers the sign plus the digits, so "$10" gets three characters.
                if (text.indexOf("$" + randomString) >= 0) {
                    spannableString.setSpan(new ForegroundColorSpan(0xfff5c939),
                            text.indexOf("$" + randomString),
                            text.indexOf("$" + randomString) + 1 + randomString.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.contentView.setText(spannableString);
            } else {
                holder.contentView.setText(text);
            }
        }

        // Repeats the entries so the list can keep scrolling
        @Override
        public int getItemCount() {
            // With 18 entries this reports 18000 rows, which bindItemHolder folds back with a
            // modulo.
            return items.size() * 1000;
        }
    }

}
