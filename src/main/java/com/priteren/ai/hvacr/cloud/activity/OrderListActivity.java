/*
 * Shows the signed-in user's order records as a paged list with pull-to-refresh and
 * pull-to-load-more, and opens a bottom dialog with one order's details when a row is tapped.
 * onCreate binds the views, and initToolBar wires the pull layout and adapter and starts the first
 * load. getOrderList sends the current page and a page size of 10, then replaces or appends the
 * adapter's rows, toggles the empty tip, advances the page counter and sets which pull edges are
 * enabled. The Adapter keeps the rows in one list that every load writes into, and row clicks look
 * orders up in that list.
 */
package com.priteren.ai.hvacr.cloud.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.network.model.BaseResponse;
import com.priteren.ai.hvacr.network.model.OrderListResponse;
import com.priteren.ai.hvacr.network.okhttp.BaseCallback;
import com.qmuiteam.qmui.recyclerView.QMUISwipeViewHolder;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.priteren.common_module.utils.DensityUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.priteren.common_module.utils.JsonUtil;
import com.qmuiteam.qmui.recyclerView.QMUISwipeAction;

public class OrderListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.pull_layout)
    public QMUIPullLayout pull_layout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.nullTip)
    public TextView nullTip;
    /**
     * Created once in initToolBar before the first request, so every getOrderList callback can
     * write into it.
     */
    private Adapter mAdapter;

    /**
     * Page number sent as "start". It is reset to 1 on refresh and incremented only after a
     * successful response that reports another page, so a failed load-more asks for the same page
     * again.
     */
    private int page = 1;
    private Locale loc;

    private void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.order_record), true, tv_title);

        // A pull action stays running until finishActionRun is called with that same action
        // object, so each action is passed through getOrderList to its callbacks.
        pull_layout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(@NonNull QMUIPullLayout.PullAction action) {
                // 2: top edge (refresh), 8: bottom edge (load more)
                if (action.getPullEdge() == 2) {
                    getOrderList(true, action);
                } else if (action.getPullEdge() == 8) {
                    getOrderList(false, action);
                }
            }
        });
        // Overrides the default row params so each row spans the full list width and wraps its
        // height.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new Adapter(mContext);
        recyclerView.setAdapter(mAdapter);
        // The first load has no pull action to finish. Passing true resets the page to 1 and
        // replaces the rows.
        getOrderList(true, null);
    }

    /**
     * Inflates a new bottom-anchored dialog on each tap and fills it from the tapped order's
     * fields.
     */
    private void showOrderDetail(final OrderListResponse.DataBean.ListBean listBean) {
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_order_detail, null);
        // The fee is divided by 100 and cut to two decimals without rounding: a payFee of 1999
        // shows "-19.99", and 100 shows "-1.00" because setScale pads the 1.0.
        double d = listBean.getPayFee() / 100.0;
        String result = BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_DOWN).toString();
        TextView tv_pay_fee = contentView.findViewById(R.id.tv_pay_fee);
        tv_pay_fee.setText("-" + result);
        TextView tv_money_type = contentView.findViewById(R.id.tv_money_type_2);
        if (HvacrApplication.isSimplifiedChinese()){
            tv_money_type.setText(" 元");
        }else {
            tv_money_type.setText(" USD");
        }
        TextView tv_orderCode = contentView.findViewById(R.id.tv_orderCode);
        tv_orderCode.setText(listBean.getOrderCode());
        TextView tv_deviceName = contentView.findViewById(R.id.tv_deviceName);
        tv_deviceName.setText(listBean.getDeviceName());
        TextView tv_serviceName = contentView.findViewById(R.id.tv_serviceName);
        tv_serviceName.setText(listBean.getServiceTypeName());
        TextView tv_payTime = contentView.findViewById(R.id.tv_payTime);
        tv_payTime.setText(listBean.getPayTime());
        dialog.setContentView(contentView);
        // The view was inflated without a parent, so it has layout params only after
        // setContentView. Widening it to the screen width makes the sheet fill the bottom edge.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();

    }

    /**
     * When isPullUp is true, the list reloads from page 1 and the new rows replace the old ones.
     * When it is false, the current page is fetched and appended. The inherited paramsObjectMap is
     * cleared first so keys from earlier requests are not sent again.
     */
    public void getOrderList(final boolean isPullUp, final QMUIPullLayout.PullAction pullAction) {
        paramsObjectMap.clear();

        if (isPullUp) {
            page = 1;
        }
        // Example: after page 1 reported a next page, page is 2, so a bottom pull sends start=2
        // and pageSize=10.
        paramsObjectMap.put("start", page);
        paramsObjectMap.put("pageSize", 10);
        APIAction.selectMyOrderList(mContext, mOkHttpHelper, paramsObjectMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Every callback finishes the pull action first, so the pull indicator stops
                // whatever the outcome.
                if (null != pullAction) {
                    pull_layout.finishActionRun(pullAction);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (null != pullAction) {
                    pull_layout.finishActionRun(pullAction);
                }
                // Only a 401 status leads to reLogin. Other error statuses just stop the
                // indicator.
                if (response.code() == 401) {  //Token失效
                    reLogin();
                }
            }

            @Override
            public void onSuccess(Response response, String result) {
                if (null != pullAction) {
                    pull_layout.finishActionRun(pullAction);
                }
                // The body is parsed twice: once as the generic envelope to read code and message,
                // and again as the full typed response only when code is 0.
                BaseResponse baseResponse = JsonUtil.fromJson(result, BaseResponse.class);
                int code = baseResponse.getCode();
                // A nonzero code shows the server's message and leaves the rows and page
                // unchanged.
                if (code != 0) {
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    OrderListResponse orderListResponse = JsonUtil.fromJson(result, OrderListResponse.class);
                    if (null != orderListResponse) {
                        if (isPullUp) {
                            mAdapter.setData(orderListResponse.getData().getList());
                        } else {
                            mAdapter.append(orderListResponse.getData().getList());
                        }
                        // Checked after the merge, so an empty appended page does not show the tip
                        // while earlier rows remain.
                        showNull(mAdapter.mData.size() == 0);
                        //设置加载更多
                        boolean hasNextPage = orderListResponse.getData().isHasNextPage();
                        if (hasNextPage) {
                            // A refresh also moves the page to 2 here, which keeps the next bottom
                            // pull in sequence.
                            page++;
                            // 15: all edges
                            pull_layout.setEnabledEdges(15);
                        } else {
                            // 2: top edge only
                            pull_layout.setEnabledEdges(2);
                        }

                    }
                }
            }
        });
    }

    @Override
    public void handleCallBack(Message msg) { //复写BaseActivity的

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        loc = Locale.getDefault();
        initToolBar();
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Shows the empty-list tip when true and removes it from the layout when false.
     */
    public void showNull(boolean isNull) {
        if (isNull) {
            nullTip.setVisibility(View.VISIBLE);
        } else {
            nullTip.setVisibility(View.GONE);
        }
    }

    /**
     * Each row uses a swipe view holder carrying the shared delete action. Every method that
     * changes mData calls a notify method right after it, so the list stays in step with the data.
     */
    public class Adapter extends RecyclerView.Adapter<QMUISwipeViewHolder> {

        private List<OrderListResponse.DataBean.ListBean> mData = new ArrayList<>();
        /**
         * Built once in the constructor and shared by every view holder, with text and padding
         * sizes converted from sp and dp for the current screen.
         */
        private final QMUISwipeAction mDeleteAction;

        public Adapter(Context context) {
            mDeleteAction = new QMUISwipeAction.ActionBuilder()
                    .textSize(DensityUtil.sp2px(context, 14))
                    .textColor(Color.WHITE)
                    .paddingStartEnd(DensityUtil.dp2px(mContext, 14))
                    .text(getString(R.string.file_delete))
                    .backgroundColor(Color.RED)
                    .build();
        }

        public void add(int position, OrderListResponse.DataBean.ListBean data) {
            mData.add(position, data);
            notifyItemInserted(position);
        }

        public void append(@NonNull List<OrderListResponse.DataBean.ListBean> items) {
            mData.addAll(items);
            notifyDataSetChanged();
        }

        public void prepend(@NonNull List<OrderListResponse.DataBean.ListBean> items) {
            mData.addAll(0, items);
            notifyDataSetChanged();
        }

        public void remove(int position) {
            mData.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * A null list clears every row, while an empty list does the same and leaves the adapter
         * ready for appends.
         */
        public void setData(@Nullable List<OrderListResponse.DataBean.ListBean> mDataList) {
            mData.clear();
            if (mDataList != null) {
                mData.addAll(mDataList);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull QMUISwipeViewHolder holder, int position) {

            OrderListResponse.DataBean.ListBean data = mData.get(position);
            TextView tv_device_name = holder.itemView.findViewById(R.id.tv_device_name);
            TextView tv_service_name = holder.itemView.findViewById(R.id.tv_service_name);
            TextView tv_service_fee = holder.itemView.findViewById(R.id.tv_service_fee);
            TextView tv_time = holder.itemView.findViewById(R.id.tv_time);
            tv_device_name.setText(data.getDeviceName());
            tv_service_name.setText(data.getServiceTypeName());
            // Uses the same divide-by-100 and truncation as the detail dialog, without the minus
            // sign: a payFee of 505 shows "5.05".
            double d = data.getPayFee() / 100.0;
            String result = BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_DOWN).toString();
            if (HvacrApplication.isSimplifiedChinese()){
                tv_service_fee.setText(result+" 元");
            }else {
                tv_service_fee.setText(result+" USD");
            }

            tv_time.setText(data.getPayTime());

        }


        @Override
        public @NonNull
        QMUISwipeViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            final QMUISwipeViewHolder vh = new QMUISwipeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false));
            // Attaches the shared action, so swiping the row reveals it.
            vh.addSwipeAction(mDeleteAction);
            //点击时显示订单详情
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than bind time, so it reflects
                    // later inserts and removals. A click that arrives while the holder has no
                    // position is ignored.
                    int position = vh.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    OrderListResponse.DataBean.ListBean data = mData.get(position);
                    showOrderDetail(data);
                }
            });

            return vh;
        }


        @Override
        public int getItemCount() {
            return mData.size();
        }
    }
}
