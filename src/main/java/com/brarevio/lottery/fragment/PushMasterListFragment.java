/*
 * Shows a paged list of entries from getFavList. Each entry has a switch that turns its push on or
 * off through setPush, and a header row above them holds a switch for the plan push setting.
 * loadData requests the page in the inherited page counter. The first page creates MasterAdapter
 * with rows of type 1400, adds PushSwitchHolder as a header and sets a load-more footer, while
 * later pages go through appendData. lastPageL, written on each response, tells the footer
 * listener whether to request the next page. The header switch hands its state back to the hosting
 * activity as a result, and each row switch keeps its model in step with the server.
 */
package com.brarevio.lottery.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.FavModel;
import com.brarevio.lottery.model.FavlistModel;
import com.brarevio.lottery.model.RecyclerViewBaseModel;
import com.brarevio.lottery.uitl.ToastUtil;
import com.brarevio.lottery.view.LoadingDialog;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.databinding.LayoutPushOnOffItemBinding;
import com.alnevia.qiujiang.databinding.MainTabFragmentBinding;
import com.alnevia.qiujiang.databinding.PushMasterItemBinding;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.BindingViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.suke.widget.SwitchButton;

import cn.app.data.remote.api.AccountRecordApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PushMasterListFragment extends RecyclerViewBaseFragment<MainTabFragmentBinding> {
    /**
     * Created in onCreateView and dismissed on each response or by showLoadError.
     */
    private ProgressDialog progressDialog;
    /**
     * l of the latest page received: 1 while the server has more pages.
     */
    private int lastPageL;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The dialog must exist before loadData, since both the success path and showLoadError
        // dismiss progressDialog.
        progressDialog = LoadingDialog.show(getActivity());
        loadData();
        return binding.getRoot();
    }

    private void loadData() {
        // page is sent as a decimal string. Results arrive on the main thread because the handler
        // changes views.
        AccountRecordApi.getInstance().getFavList(page + "").observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseDataModel<FavModel>>() {
                    @Override
                    public void accept(BaseDataModel<FavModel> resultModel) {
                        // Dismissed before the activity check so the dialog goes away even when
                        // the fragment has already left its activity.
                        LoadingDialog.dismiss(progressDialog);
                        // Stops when the fragment has no activity, since the adapter, header and
                        // footer set up below all need one.
                        if (getActivity() == null) return;
                        lastPageL = resultModel.model.l;
                        // pn 1 builds the list afresh, above 1 appends, and any other value is
                        // ignored.
                        if (resultModel.model.pn == 1) {
                            if (resultModel.model.list.isEmpty()) {
                                // An empty first page shows the empty layout and sets no adapter,
                                // so no footer asks for more.
                                showEmptyView();
                            } else {
                                ArrayList<RecyclerViewBaseModel<FavlistModel>> items = buildItems(resultModel);
                                final MasterAdapter adapter = new MasterAdapter(getContext(), items);
                                recyclerView.setAdapter(adapter);
                                // Added after setAdapter as a header view. It sits above the first
                                // row and takes no entry from items.
                                adapter.addHeader(new PushSwitchHolder());
                                // Inflated with a null parent. The same view later serves as the
                                // no-more footer.
                                final ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(LotteryManApplication.appContext).inflate(R.layout.view_normal_refresh_footer, null, false);
                                final ImageView spinner = viewGroup.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum);
                                final AnimationDrawable animation = (AnimationDrawable) spinner.getDrawable();
                                adapter.setMore(viewGroup, new RecyclerArrayAdapter.OnMoreListener() {
                                    @Override
                                    public void onMoreShow() {
                                        try {
                                            // 1 means the server has more pages; any other value
                                            // ends paging.
                                            if (lastPageL == 1) {
                                                animation.start();
                                                // Raised before loadData, which builds its request
                                                // from page, for example 2 becomes 3.
                                                page++;
                                                loadData();
                                            } else {
                                                // Ends paging by stopping the load state, hiding the
                                                // spinner, replacing the text of child 1 and setting
                                                // the same view as the no-more footer.
                                                adapter.stopMore();
                                                TextView tv = (TextView) viewGroup.getChildAt(1);
                                                spinner.setVisibility(View.GONE);
                                                tv.setText("没有更多了");
                                                adapter.setNoMore(viewGroup);
                                            }
                                        } catch (Exception e) {
                                            // Any exception in the listener is printed and
                                            // swallowed.
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onMoreClick() {

                                    }
                                });
                            }
                        } else if (resultModel.model.pn > 1) {
                            // Syncs the local counter with the page number the server returned.
                            page = resultModel.model.pn;
                            appendData(resultModel);
                        }
                    }
                }, e -> {
                    // A failed first page shows the empty view; a failed later page keeps the rows.
                    showLoadError(e);
                });
    }

    /**
     * Wraps each entry of the page in a row of view type 1400, the only type MasterAdapter builds
     * holders for. fromIterable with no scheduler emits synchronously, so the list is complete
     * when returned, and an empty page gives an empty list.
     */
    private ArrayList<RecyclerViewBaseModel<FavlistModel>> buildItems(BaseDataModel<FavModel> resultModel) {
        final ArrayList<RecyclerViewBaseModel<FavlistModel>> items = new ArrayList<>();
        Observable.fromIterable(resultModel.model.list)
                .subscribe(new Consumer<FavlistModel>() {
                    @Override
                    public void accept(FavlistModel favlistModel) {
                        items.add(new RecyclerViewBaseModel<FavlistModel>(favlistModel, 1400));
                    }
                }, e -> showLoadError(e));
        return items;
    }

    private void appendData(BaseDataModel<FavModel> resultModel) {
        // Rows are appended only when an adapter exists; otherwise the page is discarded.
        if (binding.recyclerView.getAdapter() != null) {
            final MasterAdapter adapter = (MasterAdapter) binding.recyclerView.getAdapter();
            // Stops the footer's load state before the new rows are added.
            adapter.stopMore();
            final ArrayList<RecyclerViewBaseModel<FavlistModel>> items = buildItems(resultModel);
            adapter.addAll(items);
        }
    }

    /**
     * Sends every load error to the base handleError together with this fragment's dialog.
     */
    private void showLoadError(Throwable e) {
        handleError(e, progressDialog);
    }

    /**
     * Header row: onCreateView inflates it and onBindView reads the binding back from the tag to
     * set the title and switch.
     */
    public class PushSwitchHolder implements RecyclerArrayAdapter.ItemView {

        @Override
        public View onCreateView(ViewGroup parent) {
            final LayoutPushOnOffItemBinding pushOnOffItemBinding = DataBindingUtil.inflate(LayoutInflater.from(PushMasterListFragment.this.getActivity()), R.layout.layout_push_on_off_item, parent, false);
            // The binding is stored as the view tag so onBindView can get it back without inflating
            // again.
            pushOnOffItemBinding.getRoot().setTag(pushOnOffItemBinding);
            return pushOnOffItemBinding.getRoot();
        }

        @Override
        public void onBindView(View view) {
            final LayoutPushOnOffItemBinding pushOnOffItemBinding = (LayoutPushOnOffItemBinding) view.getTag();
            pushOnOffItemBinding.setTitle("方案推送");
            // The initial state comes from the activity intent extra "boolean", and is false when
            // that extra is absent.
            pushOnOffItemBinding.switchButton.setChecked(getActivity().getIntent().getBooleanExtra("boolean", false));
            // Each change replaces the activity's result with RESULT_OK and the new state under
            // the same "boolean" key, so the result holds the last position chosen.
            pushOnOffItemBinding.switchButton.setOnCheckedChangeListener((view1, isChecked) -> {
                Intent data = new Intent();
                data.putExtra("boolean", isChecked);
                getActivity().setResult(Activity.RESULT_OK, data);
            });
        }
    }

    /**
     * Builds holders for type 1400 only, reading each row's type from its model.
     */
    class MasterAdapter extends RecyclerArrayAdapter<RecyclerViewBaseModel<FavlistModel>> {

        public MasterAdapter(Context context, List<RecyclerViewBaseModel<FavlistModel>> objects) {
            super(context, objects);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            MasterItemHolder viewHolder = null;
            switch (viewType) {
                case 1400: {
                    final PushMasterItemBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(PushMasterListFragment.this.getActivity()), R.layout.layout_push_master_item, parent, false);
                    viewHolder = new MasterItemHolder(itemBinding);
                }
                break;
            }
            return viewHolder;
        }

        @Override
        public int getViewType(int position) {
            return mObjects.get(position).getItemType();
        }
    }

    public class MasterItemHolder extends BindingViewHolder {

        public MasterItemHolder(PushMasterItemBinding itemBinding) {
            super(itemBinding);
        }

        @Override
        public void setData(Object obj) {
            RecyclerViewBaseModel<FavlistModel> data = (RecyclerViewBaseModel) obj;
            bind(data);
        }

        /**
         * Binds the entry to the layout, then restores the switch from ispush with the switch
         * effect off around setChecked. It then sets a new change listener that captures this
         * row's data, so a change sends setPush for this row's memberid.
         */
        public void bind(final RecyclerViewBaseModel<FavlistModel> data) {
            ((PushMasterItemBinding) binding).setFavlist(data.getData());
            ((PushMasterItemBinding) binding).alertSwitch.setEnableEffect(false);
            ((PushMasterItemBinding) binding).alertSwitch.setChecked(data.getData().ispush);
            ((PushMasterItemBinding) binding).alertSwitch.setEnableEffect(true);
            ((PushMasterItemBinding) binding).executePendingBindings();
            ((PushMasterItemBinding) binding).alertSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    // Sends "1" or "0" for the new state. ispush changes only when the call
                    // succeeds; after a failure the switch goes back to the old state.
                    AccountRecordApi.getInstance().setPush(data.getData().memberid, isChecked ? "1" : "0")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<BaseDataModel<JsonObject>>() {
                                @Override
                                public void accept(BaseDataModel<JsonObject> jsonObjectBaseDataModel) {
                                    // Stores the confirmed state in the row model so a later bind
                                    // of this row shows it.
                                    data.getData().ispush = isChecked;
                                }
                            }, e -> {
                                e.printStackTrace();
                                view.setChecked(!isChecked);
                                // Shows a network error message using the switch's context.
                                ToastUtil.showNetworkError(view.getContext());
                            });
                }
            });
        }
    }

    /**
     * Makes the base class draw a divider of the default height between rows, and around the
     * header as well.
     */
    @Override
    protected boolean hasDivider() {
        return true;
    }
}
