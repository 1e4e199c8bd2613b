/*
 * Builds a sectioned home list where each RecyclerViewBaseModel carries a payload in getData and a
 * type code from getItemType, which picks the row layout. Two row types nest a second
 * RecyclerView: one gets a horizontal list backed by HomeNewsAdapter, the other a four-column grid
 * backed by HomeMasterAdapter. Each is given a new layout manager and adapter on every bind. Other
 * rows are a footer that opens the buy list, a data-bound news brief, a tab title with an optional
 * more link, a divider and an ad banner. memberSource is fixed at construction and passed on when
 * a brief's member view is clicked.
 */
package com.alnevia.qiujiang.function.home;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarevio.lottery.model.AdModel;
import com.brarevio.lottery.model.MultiItemEntity;
import com.brarevio.lottery.model.NewsBriefModel;
import com.brarevio.lottery.model.RecyclerViewBaseModel;
import com.brarevio.lottery.model.TabModel;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.ImageLoader;
import com.brarevio.lottery.uitl.StringUtil;
import com.brarevio.lottery.uitl.WebPageLauncher;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.databinding.ItemNewsBriefBinding;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.CommonViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.youth.banner.Banner;

import java.util.ArrayList;

public class HomeSectionAdapter extends RecyclerArrayAdapter<RecyclerViewBaseModel>
{
	/**
	 * Read only in bindNewsBrief, where it goes to openMasterRecord.
	 */
	private String memberSource;

	public HomeSectionAdapter(Context context, String memberSource)
	{
		super(context);
		this.memberSource = memberSource;
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Stays null for any view type not listed in the switch.
		CommonViewHolder holder = null;
		switch(viewType)
		{
			case 0:
				holder = new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_main_tab_footer, parent, false));
				break;
			case 100:
				holder = new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_horizontal_recycleview, parent, false));
				break;
			case 300:
				// Only this case builds the holder from a data binding; bindNewsBrief casts
				// getBinding to ItemNewsBriefBinding and needs this path.
				holder = new CommonViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_top_predictions, parent, false));
				break;

			// Same layout as type 100; the two differ only in the layout manager and adapter set
			// at bind time.
			case 800:
				holder = new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_horizontal_recycleview, parent, false));

				break;
			case 2800:
				holder = new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_horizontal_10dp, parent, false));
				break;
			case 2600:
				holder = new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tab_title, parent, false));
				break;
			case 2900:
				holder = new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_banner_view, parent, false));
				break;

		}
		return holder;
	}

	@Override
	public void OnBindViewHolder(BaseViewHolder holder, int position)
	{
		// The list casts are raw, so the element types rely on whoever filled each model's data.
		switch(holder.getItemViewType())
		{
			case 0:
				// The footer's click listener is set again on every bind.
				holder.itemView.setOnClickListener(view -> WebPageLauncher.openBuyList(view.getContext()));
				break;
			case 300:
				bindNewsBrief((CommonViewHolder)holder, (NewsBriefModel)mObjects.get(position).getData());
				break;
			case 100:
				bindHorizontalList((CommonViewHolder)holder, (ArrayList)mObjects.get(position).getData());
				break;

			case 800:
				bindGridList((CommonViewHolder)holder, (ArrayList)mObjects.get(position).getData());
				break;
			case 2600:
				bindTabTitle((CommonViewHolder)holder, (TabModel)mObjects.get(position).getData());
				break;
			case 2900:
				bindBannerAds((CommonViewHolder)holder, (ArrayList)mObjects.get(position).getData());
				break;
		}
	}

	private void bindBannerAds(CommonViewHolder holder, ArrayList<AdModel> list)
	{
		Banner banner = (Banner)holder.itemView;
		//设置具体使用哪种加载器
		banner.setImageLoader(new com.youth.banner.loader.ImageLoader()
		{
			@Override
			public void displayImage(Context context, Object o, ImageView imageView)
			{
				AdModel adModel = (AdModel)o;

				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.loadImage(getContext(), adModel.img, imageView);

				AppHelper.throttleClick(imageView, v -> {
					AppHelper.startIntent(LotteryManApplication.appContext, AppHelper.createIntentFromUrl(context, adModel.url));
				});
			}
		});
		banner.setImages(list);
		banner.setDelayTime(4000);
		banner.start();
	}

	private void bindHorizontalList(CommonViewHolder holder, ArrayList<MultiItemEntity> columns)
	{
		Context context = holder.itemView.getContext();
		RecyclerView recyclerView = (RecyclerView)holder.itemView;
		// Every bind sets a fresh horizontal layout manager and a new HomeNewsAdapter over the
		// row's list.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);

		recyclerView.setLayoutManager(linearLayoutManager);
		// 5dp padding on the sides and 10dp on top and bottom, read from dimension resources.
		int padding_5 = context.getResources().getDimensionPixelOffset(R.dimen.view_margin_5dp);
		int padding_10 = context.getResources().getDimensionPixelOffset(R.dimen.view_margin_10dp);
		recyclerView.setPadding(padding_5, padding_10, padding_5, padding_10);
		recyclerView.setAdapter(new HomeNewsAdapter(context, columns));
	}

	private void bindTabTitle(CommonViewHolder viewHolder, TabModel tab)
	{
		TextView titleTv = (TextView)viewHolder.getView(R.id.titleTv);
		titleTv.setText(tab.title);

		TextView moreTv = (TextView)viewHolder.getView(R.id.moreTv);
		// With no more text, the link is hidden and its listener cleared so a recycled row keeps
		// no earlier tab's click.
		if(StringUtil.isNotEmpty(tab.more))
		{
			moreTv.setText(tab.more);
			moreTv.setOnClickListener(tabView -> {
				// "acecate" and "free" open in-app screens; any other value is opened in a browser
				// as a URL.
				switch(tab.url)
				{
					case "acecate":
						WebPageLauncher.openAceCategory(tabView.getContext());
						break;
					case "free":
						WebPageLauncher.openFreeList(tabView.getContext());
						break;
					default:
						WebPageLauncher.openBrowser(tabView.getContext(), tab.url);
						break;
				}
			});
			moreTv.setVisibility(View.VISIBLE);
		}
		else
		{
			moreTv.setVisibility(View.GONE);
			moreTv.setOnClickListener(null);
		}
	}

	@Override
	public int getViewType(int position)
	{
		return mObjects.get(position).getItemType();
	}

	private void bindGridList(CommonViewHolder holder, ArrayList<RecyclerViewBaseModel> masterList)
	{
		RecyclerView recyclerView = (RecyclerView)holder.itemView;
		// Four columns, with 9dp of top and bottom padding converted to pixels through dipToPx.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 4);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setPadding(0, AppHelper.dipToPx(getContext(), 9), 0, AppHelper.dipToPx(getContext(), 9));
		recyclerView.setAdapter(new HomeMasterAdapter(getContext(), masterList));
	}

	private void bindNewsBrief(CommonViewHolder holder, NewsBriefModel brief)
	{
		ItemNewsBriefBinding binding = (ItemNewsBriefBinding)holder.getBinding();
		binding.setModel(brief);
		// Applies the model to the views at once instead of waiting for the next frame, so the row
		// is filled before it is shown.
		binding.executePendingBindings();

		AppHelper.throttleClick(binding.masterView, v -> {
			AppHelper.openMasterRecord(binding.masterView.getContext(), brief.memberid, memberSource);
		});

		// The prediction content opens the sport page for the brief's id, with a throttled click.
		AppHelper.throttleClick(binding.predictionLayout.contentView, v -> {
			WebPageLauncher.openSportPage(binding.predictionLayout.contentView.getContext(), brief.id);
		});
	}
}
