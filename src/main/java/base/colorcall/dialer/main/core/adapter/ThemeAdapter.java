package base.colorcall.dialer.main.core.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravoria.call.themes.ThemeViews;
import com.jalmezo.smooth.dialer.cn.R;
import com.jalmezo.smooth.dialer.cn.activity.ThemePreviewActivity;

import java.util.ArrayList;

import app.callui.theme.Playable;
import app.screenflash.ThemeItem;

/**
 * The theme list: one card per theme with the theme's own view as its preview; the preview at the
 * target position plays. A tap opens the theme's preview screen.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    public static final int VIEW_TYPE_THEME = 8;
    private final Activity activity;
    private final ArrayList<ThemeItem> themes;
    private final int targetPosition;

    public ThemeAdapter(Activity activity, ArrayList<ThemeItem> themes, int targetPosition) {
        this.activity = activity;
        this.themes = themes;
        this.targetPosition = targetPosition;
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    public int getTargetPosition() {
        return targetPosition;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_THEME;
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
        final ThemeItem theme = themes.get(position);
        holder.nameView.setText(theme.getName());
        holder.previewContainer.removeAllViews();
        holder.preview = ThemeViews.create(activity, theme);
        holder.previewContainer.addView(holder.preview);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemePreviewActivity.start(activity, theme);
            }
        });
        if (position == targetPosition) {
            holder.resumePreview();
        }
    }

    @Override
    public void onViewRecycled(@NonNull ThemeViewHolder holder) {
        holder.pausePreview();
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        final FrameLayout previewContainer;
        final TextView nameView;
        View preview;

        ThemeViewHolder(View itemView) {
            super(itemView);
            previewContainer = itemView.findViewById(R.id.theme_preview_container);
            nameView = itemView.findViewById(R.id.theme_name);
        }

        public void pausePreview() {
            if (preview instanceof Playable) {
                ((Playable) preview).release();
            }
        }

        public void resumePreview() {
            if (preview instanceof Playable) {
                ((Playable) preview).play();
            }
        }
    }
}
