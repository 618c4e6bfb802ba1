/*
 * Fetches the user's withdrawal history from the server and lists it in a RecyclerView, with an
 * empty view when there are none. ContentStateHelper drives the loading and error states and calls
 * back into loadRecords on retry, so onCreate must create it before the first load. On a 200
 * response with records, the list is stored in fields and a new RecordAdapter is attached; the
 * adapter reads the outer records field.
 */
package com.bravoria.cashcenter.withdraw;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravoria.cashcenter.BaseRequestParams;
import com.bravoria.cashcenter.ContentStateHelper;
import com.bravoria.cashcenter.HSCashCenterManager;
import com.bravoria.cashcenter.R;
import com.bravoria.cashcenter.CashCenterUrls;
import com.bravoria.cashcenter.RetryListener;
import com.bravoria.cashcenter.model.WithdrawRecordResult;
import com.bravoria.cashcenter.util.CoinFormatUtils;
import com.google.gson.Gson;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.connection.HttpConnection;
import com.tormerio.commons.connection.JsonHttpConnection;
import com.tormerio.commons.connection.http.HttpRequest;
import com.tormerio.commons.utils.HttpError;
import ad.report.Logger;
import com.superappscommon.util.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class WithdrawRecordActivity extends AppCompatActivity {
    private static final String logTag = WithdrawRecordActivity.class.getSimpleName();

    private ViewGroup rootView;
    private ViewGroup listContainer;
    private View emptyView;
    private RecyclerView recordList;

    private ContentStateHelper loadingHelper;

    /**
     * Last response with meta code 200 and a non-empty list; records is its record list, and the
     * adapter reads that field directly.
     */
    private WithdrawRecordResult result;
    private List<WithdrawRecordResult.DataBean.WithdrawRecordsBean> records;
    private RecordAdapter adapter;

    /**
     * Uses the raw Adapter type with a single view type, so onBindViewHolder casts every holder to
     * RecordViewHolder.
     */
    private class RecordAdapter extends RecyclerView.Adapter {
        class RecordViewHolder extends RecyclerView.ViewHolder {
            private TextView cashView;
            private TextView cashLabelView;
            private TextView statusView;
            private TextView paymentView;
            private TextView dateView;

            public RecordViewHolder(View itemView) {
                super(itemView);

                cashView = (TextView) itemView.findViewById(R.id.withdraw_record_cash);
                cashLabelView = (TextView) itemView.findViewById(R.id.withdraw_record_cash_text);
                statusView = (TextView) itemView.findViewById(R.id.withdraw_record_status);
                paymentView = (TextView) itemView.findViewById(R.id.withdraw_record_payment);
                dateView = (TextView) itemView.findViewById(R.id.withdraw_record_date);
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createRecordHolder(parent, viewType);
        }

        @NonNull
        public RecordViewHolder createRecordHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(WithdrawRecordActivity.this).inflate(R.layout.layout_withdraw_record_item, parent, false);
            return new RecordViewHolder(itemView);
        }

        /**
         * Status 0 is shown as Pending in full colours; any other status is dimmed and labelled
         * Completed. Cash gets a dollar suffix, so 5 shows as "5$", and coins go through
         * CoinFormatUtils into a string resource.
         */
        public void bindRecordHolder(@NonNull RecordViewHolder holder, int position) {
            WithdrawRecordResult.DataBean.WithdrawRecordsBean record = records.get(position);

            if (record.getStatus() == 0) {
                holder.cashView.setTextColor(0xffffea00);
                holder.cashLabelView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R.color.white_70_transparent));
                holder.statusView.setTextColor(0xffffffff);
                holder.paymentView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R.color.white_70_transparent));
                holder.dateView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R.color.white_70_transparent));
            } else {
                holder.cashView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R.color.white_50_transparent));
                holder.cashLabelView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R.color.white_30_transparent));
                holder.statusView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R.color.white_30_transparent));
                holder.paymentView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R.color.white_30_transparent));
                holder.dateView.setTextColor(ContextCompat.getColor(WithdrawRecordActivity.this, R.color.white_30_transparent));
            }

            holder.cashView.setText(record.getCash() + "$");
            holder.statusView.setText(record.getStatus() == 0 ? "Pending" : "Completed");
            holder.paymentView.setText(getString(R.string.cash_center_withdraw_payment, CoinFormatUtils.format(record.getCoins())));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            // Date's long constructor reads create_time as milliseconds since the epoch; the
            // yyyy.MM.dd pattern then formats it in the device's default time zone.
            Date date = new Date(record.getCreate_time());
            holder.dateView.setText(getString(R.string.cash_center_withdraw_submission_date, sdf.format(date)));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindRecordHolder((RecordViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // records is assigned just before any adapter is created, so it is non-null whenever
            // this runs.
            return records.size();
        }
    }

    /**
     * Sends the request only when startLoading returns true, whether called from onCreate or from
     * a retry.
     */
    private void loadRecords() {
        if (loadingHelper.startLoading(listContainer)) {
            JSONObject requestJson = BaseRequestParams.createBaseParams();
            Logger.debug(logTag, "request getUserInfo : " + requestJson.toString());

            JsonHttpConnection request = new JsonHttpConnection(CashCenterUrls.of("https://server.example/earncash_center/withdraw/record/query"), HttpRequest.Method.POST, requestJson);
            request.setConnectionFinishedListener(new HttpConnection.ConnectionFinishedListener() {
                @Override
                public void onConnectionFinished(HttpConnection response) {
                    try {
                        Logger.debug(logTag, "on success: " + response.getBodyString());
                        // Loading is cleared before parsing, so every outcome below starts from a
                        // hidden loading state.
                        loadingHelper.hideLoading();
                        WithdrawRecordResult withdrawRecordResult = new Gson().fromJson(response.getBodyString(), WithdrawRecordResult.class);

                        if (withdrawRecordResult == null) {
                            loadingHelper.showError(rootView);
                        } else {
                            // A missing meta or a code other than 200 shows the error state.
                            if (withdrawRecordResult.getMeta() != null && withdrawRecordResult.getMeta().getCode() == 200) {
                                result = withdrawRecordResult;
                                // A null data object or record list throws here and lands in the
                                // catch, which shows the error state. An empty list only shows the
                                // empty view and leaves records and any earlier adapter as they
                                // were.
                                if (result.getData().getWithdraw_records().size() <= 0) {
                                    // no records.
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                    records = result.getData().getWithdraw_records();
                                    // A new adapter is built for each successful load instead of
                                    // notifying the old one.
                                    adapter = new RecordAdapter();
                                    recordList.setAdapter(adapter);
                                }
                            } else {
                                loadingHelper.showError(rootView);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or reading the response, including a null
                        // field, ends in the error state.
                        loadingHelper.hideLoading();
                        loadingHelper.showError(rootView);
                    }
                }

                @Override
                public void onConnectionFailed(HttpConnection response, HttpError error) {
                    // A failed connection gets the same hide-then-error sequence as a bad
                    // response, so both paths look alike to the user.
                    loadingHelper.hideLoading();
                    loadingHelper.showError(rootView);
                }
            });
            request.startAsync(new Handler(Looper.getMainLooper()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);

        rootView = (ViewGroup) findViewById(R.id.withdraw_record_root_view);

        int statusBarHeight = DisplayUtils.getStatusBarHeight(HSApplication.getContext());
        rootView.setPadding(0, statusBarHeight, 0, 0);

        listContainer = (ViewGroup) findViewById(R.id.record_list_container);

        recordList = (RecyclerView) findViewById(R.id.withdraw_record_list);
        recordList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        emptyView = findViewById(R.id.withdraw_record_empty_view);
        // Hidden until a successful response arrives with no records.
        emptyView.setVisibility(View.GONE);

        View backButtonLay = this.findViewById(R.id.iv_left_corner_icon);
        backButtonLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created before the first loadRecords call, which dereferences it; retries go back
        // through the same startLoading check.
        loadingHelper = new ContentStateHelper(new RetryListener() {
            @Override
            public void onRetry() {
                loadRecords();
            }
        });

        loadRecords();

        HSCashCenterManager.getInstance().logEvent("CashCenter_WithdrawRecord_Show", true);
    }
}
