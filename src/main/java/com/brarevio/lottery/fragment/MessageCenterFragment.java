/*
 * Shows a paged list of messages in a recycler view, split into a newer and an older section by
 * text headers. loadData requests the page held in the inherited page counter. The first page
 * builds the row list and a new MessageAdapter with a load-more footer, and later pages are
 * appended through appendData. The footer's listener checks lastPageL to decide between raising
 * page and calling loadData again, or switching the footer to its end state. Each row carries a
 * view type, 1600 for header text and 1700 for a message, and MessageAdapter uses it to pick
 * DateHeaderHolder or MessageItemHolder.
 */
package com.brarevio.lottery.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.MessageCenterModel;
import com.brarevio.lottery.model.MessageCenterModels;
import com.brarevio.lottery.model.RecyclerViewBaseModel;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.view.LoadingDialog;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.databinding.GameListDateItemBinding;
import com.alnevia.qiujiang.databinding.MainTabFragmentBinding;
import com.alnevia.qiujiang.databinding.MessageCenterItemBinding;

import cn.app.data.remote.api.AccountRecordApi;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.BindingViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterFragment extends RecyclerViewBaseFragment<MainTabFragmentBinding> {
    private ProgressDialog progressDialog;
    /**
     * l of the latest page received: 1 while the server has more pages.
     */
    private int lastPageL;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base call inflates binding and sets up recyclerView, so it must run before loadData
        // and the return, which both read them.
        super.onCreateView(inflater, container, savedInstanceState);
        // Shown before the request so the success path and handleError each have a dialog to
        // dismiss.
        progressDialog = LoadingDialog.show(getActivity());
        loadData();
        return binding.getRoot();
    }

    private void loadData() {
        // page is sent as a decimal string, for example "1" for the first request. Results are
        // delivered on the main thread because the handlers change views.
        AccountRecordApi.getInstance().getMessageList(page + "").observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultModel -> {
                    LoadingDialog.dismiss(progressDialog);
                    // Stored on every response, first page or later, so the footer listener always
                    // checks the most recent page.
                    lastPageL = resultModel.model.l;
                    // pn is the page number in the response: 1 builds a new list and adapter,
                    // anything above 1 appends, and 0 or less is ignored.
                    if (resultModel.model.pn == 1) {
                        if (resultModel.model.list.isEmpty()) {
                            // An empty first page shows the empty layout and sets no adapter, so
                            // no footer is ever shown to ask for more.
                            showEmptyView();
                        } else {
                            // fromIterable with no scheduler emits synchronously, so items holds
                            // every message row before the code after the chain runs.
                            ArrayList<RecyclerViewBaseModel> items = new ArrayList<>();
                            // the first "count" messages are new, the older ones get their own header
                            Observable
                                    .fromIterable(resultModel.model.list)
                                    .subscribe(model -> {
                                        // Inserts "以前" before the element at index count (the
                                        // rows added so far). For example, count 2 with five
                                        // messages gives 最新, m0, m1, 以前, m2, m3, m4. With count 0
                                        // it leads the list; with count at or past the list size it
                                        // never appears.
                                        if (items.size() == resultModel.model.count) {
                                            items.add(new RecyclerViewBaseModel("以前", 1600));
                                        }
                                        items.add(new RecyclerViewBaseModel(model, 1700));
                                    }, e -> handleError(e, progressDialog));
                            // The header goes in at index 0 only after the loop, so the size check
                            // in the loop counted message rows alone. Adding it first would put
                            // "以前" one message too early: with count 2 the list would be 最新, m0,
                            // 以前, m1 and so on.
                            if (resultModel.model.count > 0) {
                                // A count of 0 means no new messages, so no top header is added
                                // and "以前" leads the list.
                                items.add(0, new RecyclerViewBaseModel("最新", 1600));
                            }
                            // Each first-page response sets a new adapter, replacing whatever the
                            // view showed before.
                            final MessageAdapter messageAdapter = new MessageAdapter(getActivity(), items);
                            recyclerView.setAdapter(messageAdapter);
                            // Inflated with a null parent, so the footer is built detached and
                            // handed to the adapter, which later reuses it as the no-more footer.
                            final ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(LotteryManApplication.appContext).inflate(R.layout.view_normal_refresh_footer, null, false);
                            final ImageView spinner = viewGroup.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum);
                            final AnimationDrawable animation = (AnimationDrawable) spinner.getDrawable();
                            // setMore shows this footer after the last row and calls onMoreShow
                            // when it comes into view.
                            messageAdapter.setMore(viewGroup, new RecyclerArrayAdapter.OnMoreListener() {
                                @Override
                                public void onMoreShow() {
                                    try {
                                        // lastPageL of 1 means the server has more pages; any
                                        // other value ends paging.
                                        if (lastPageL == 1) {
                                            animation.start();
                                            // Raised before loadData because loadData builds its
                                            // request from page, for example 1 becomes 2 for the
                                            // second call.
                                            page++;
                                            loadData();
                                        } else {
                                            // Ends paging by stopping the load state, hiding the
                                            // spinner, replacing the text of the footer's child at
                                            // index 1 and setting the same view as the no-more
                                            // footer.
                                            messageAdapter.stopMore();
                                            TextView tv = (TextView) viewGroup.getChildAt(1);
                                            spinner.setVisibility(View.GONE);
                                            tv.setText("没有更多了");
                                            messageAdapter.setNoMore(viewGroup);
                                        }
                                    } catch (Exception ex) {
                                        // Any exception in the listener is printed and swallowed
                                        // so the list keeps running.
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onMoreClick() {

                                }
                            });
                        }
                    } else if (resultModel.model.pn > 1) {
                        // Takes the page number from the response so the local counter matches the
                        // page actually returned.
                        page = resultModel.model.pn;
                        appendData(resultModel);
                    }
                }, e -> handleError(e, progressDialog));
    }

    private void appendData(BaseDataModel<MessageCenterModels> resultModel) {
        // Rows are appended only when an adapter exists; otherwise the page is discarded.
        if (binding.recyclerView.getAdapter() != null) {
            final MessageAdapter adapter = (MessageAdapter) binding.recyclerView.getAdapter();
            // Stops the footer's load state before adding rows. Later pages add only type 1700
            // rows, so headers come from the first page alone.
            adapter.stopMore();
            final ArrayList<RecyclerViewBaseModel> items = new ArrayList<>();
            Observable
                    .fromIterable(resultModel.model.list)
                    .subscribe(model -> items.add(new RecyclerViewBaseModel(model, 1700)), e -> e.printStackTrace());
            adapter.addAll(items);
        }
    }

    /**
     * Picks each row's holder from the item type stored in the row model.
     */
    class MessageAdapter extends RecyclerArrayAdapter<RecyclerViewBaseModel> {

        public MessageAdapter(Context context, List<RecyclerViewBaseModel> objects) {
            super(context, objects);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder = null;
            switch (viewType) {
                case 1600: {
                    final GameListDateItemBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(MessageCenterFragment.this.getActivity()), R.layout.layout_game_list_date_item, parent, false);
                    viewHolder = new DateHeaderHolder(itemBinding);
                }
                break;
                case 1700: {
                    final MessageCenterItemBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(MessageCenterFragment.this.getActivity()), R.layout.layout_message_center_item, parent, false);
                    viewHolder = new MessageItemHolder(itemBinding);
                }
                break;
            }
            return viewHolder;
        }

        @Override
        public int getViewType(int position) {
            // mObjects holds the rows in adapter order, so the type is read from the row at the
            // same position.
            return mObjects.get(position).getItemType();
        }
    }

    /**
     * Inner rather than static because bind reads the fragment's recyclerView and resources.
     */
    public class DateHeaderHolder extends BindingViewHolder {

        public DateHeaderHolder(GameListDateItemBinding itemBinding) {
            super(itemBinding);
        }

        @Override
        public void setData(Object obj) {
            RecyclerViewBaseModel data = (RecyclerViewBaseModel) obj;
            bind(data);
        }

        public void bind(RecyclerViewBaseModel data) {
            // The fragment's adapter gives this row's position, which decides the layout below.
            final RecyclerArrayAdapter adapter = (RecyclerArrayAdapter) recyclerView.getAdapter();
            ((GameListDateItemBinding) binding).dateText.setText((String) data.getData());
            // The header at position 0 gets a fixed 30dp height with its text at the bottom, and
            // every other header wraps its content with the text centred. Both branches set height
            // and gravity, so a recycled holder never keeps the previous header's layout.
            switch (adapter.getPosition(data)) {
                case 0: {
                    ((GameListDateItemBinding) binding).getRoot().getLayoutParams().height = MessageCenterFragment.this.getResources().getDimensionPixelOffset(R.dimen.view_height_30dp);
                    ((GameListDateItemBinding) binding).dateText.setGravity(Gravity.BOTTOM);
                }
                break;
                default: {
                    ((GameListDateItemBinding) binding).getRoot().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    ((GameListDateItemBinding) binding).dateText.setGravity(Gravity.CENTER_VERTICAL);
                }
                break;
            }
            ((GameListDateItemBinding) binding).executePendingBindings();
        }
    }

    /**
     * Static because it uses only its own binding and the row's data.
     */
    public static class MessageItemHolder extends BindingViewHolder {

        public MessageItemHolder(MessageCenterItemBinding itemBinding) {
            super(itemBinding);
        }

        @Override
        public void setData(Object obj) {
            RecyclerViewBaseModel data = (RecyclerViewBaseModel) obj;
            bind(data);
        }

        public void bind(RecyclerViewBaseModel messageData) {
            // Rows of type 1700 hold a MessageCenterModel, which this cast expects.
            final MessageCenterModel data = (MessageCenterModel) messageData.getData();
            ((MessageCenterItemBinding) binding).setMessage(data);
            // The click handler is set through AppHelper.throttleClick on every bind, so it opens
            // the URL of the message now shown rather than that of an earlier row.
            AppHelper.throttleClick(((MessageCenterItemBinding) binding).getRoot(), o -> {
                AppHelper.startIntent(getContext(), AppHelper.createIntentFromUrl(getContext(), data.getUrl()));
            });
            ((MessageCenterItemBinding) binding).executePendingBindings();
        }
    }

    /**
     * Together with getDividerHeight below, makes the base class add a 10dp divider between rows
     * instead of its default stroke width.
     */
    @Override
    protected boolean hasDivider() {
        return true;
    }

    @Override
    protected int getDividerHeight() {
        return getResources().getDimensionPixelSize(R.dimen.view_height_10dp);
    }
}
