package com.bravoria.cashcenter.withdraw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltavik.nativegamecenter.withdraw.module.WithdrawQueryBean;

import java.util.List;

/** One row per CN withdraw record: time, amount in yuan, and its state. */
public class WithdrawQueryAdapter extends RecyclerView.Adapter<WithdrawQueryAdapter.Holder> {
    private final Context context;
    private final List<WithdrawQueryBean> queries;

    public WithdrawQueryAdapter(Context context, List<WithdrawQueryBean> queries) {
        this.context = context;
        this.queries = queries;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setPadding(40, 30, 40, 30);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        WithdrawQueryBean query = queries.get(position);
        String state = "1".equals(query.getWithdraw_state()) ? "已到账" : "审核中";
        ((TextView) holder.itemView).setText(query.getWithdraw_time() + "  ¥" + query.getCash() + "  " + state);
    }

    @Override
    public int getItemCount() {
        return queries.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
