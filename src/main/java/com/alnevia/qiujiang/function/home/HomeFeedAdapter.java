/*
 * Feeds a RecyclerView with a mixed list of article items, match cards, a top banner and divider
 * rows, choosing each row's layout from the item's own type code. getViewType reads getItemType
 * from the stored entity, and OnCreateViewHolder maps that code to a layout. OnBindViewHolder then
 * casts the entity at the same position to the model that code implies and fills the row, so each
 * type code must be paired with the right model class. Article rows are filled by
 * ArticleItemBinder, while match and banner rows are filled here. findLastNewsId scans the same
 * stored list to find the id of the last non-advert article.
 */
package com.alnevia.qiujiang.function.home;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarevio.lottery.model.MultiItemEntity;
import com.brarevio.lottery.model.liveroom.MatchEntity;
import com.brarevio.lottery.model.news.MainTopBannerInfo;
import com.brarevio.lottery.model.news.NewArticlesListItemEntity;
import com.brarevio.lottery.model.news.NewArticlesListItemInfo;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.ImageLoader;
import com.brarevio.lottery.uitl.WebPageLauncher;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.news.ArticleItemBinder;
import com.alnevia.qiujiang.function.news.PlaceholderResolver;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.CommonViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * Items live in the inherited mObjects list; the adapter keeps no other state of its own.
 */
public class HomeFeedAdapter extends RecyclerArrayAdapter<MultiItemEntity>
{
	public HomeFeedAdapter(Context context)
	{
		super(context);
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType)
	{
		// -1 marks a type with no layout, so any view type not listed in the switch makes this
		// method return null.
		int layout = -1;
		switch(viewType)
		{
			case NewArticlesListItemInfo.ITEMENTITY_TYPE_NEWS_BIGSINGLE:
				layout = R.layout.layout_main_news_big_pic;
				break;
			case NewArticlesListItemInfo.ITEMENTITY_TYPE_NEWS_VIDEO:
				layout = R.layout.layout_main_news_big_pic_video;
				break;
			case NewArticlesListItemInfo.ITEMENTITY_TYPE_NEWS_DOUBLE:
				layout = R.layout.layout_main_news_two_pic;
				break;
			case NewArticlesListItemInfo.ITEMENTITY_TYPE_NEWS_NORMAL:
				layout = R.layout.layout_main_news_list_item;
				break;
			case NewArticlesListItemInfo.ITEMENTITY_TYPE_ADVERT_PIC:
				layout = R.layout.layout_main_news_advert_pic;
				break;
			case 3000:
				layout = R.layout.layout_recommend_jc_match;
				break;
			case 2900:
				layout = R.layout.layout_banner_view2;
				break;
			case 3100:
				layout = R.layout.view_horizontal_1px;
				break;

			// Types 2800 and 3100 have no case in OnBindViewHolder, so these rows show their
			// inflated layout unchanged.
			case 2800:
				layout = R.layout.view_horizontal_10dp;
				break;
		}
		if(layout == -1)
			return null;

		return new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
	}

	@Override
	public void OnBindViewHolder(BaseViewHolder holder, int position)
	{
		// The holder's type came from getViewType for this position, so each cast of
		// mObjects.get(position) below relies on that item being the model class its case expects;
		// any other class throws ClassCastException.
		switch(holder.getItemViewType())
		{
			// Big-picture, video and double-picture articles share one binder method; only the
			// layout inflated for them differs.
			case NewArticlesListItemInfo.ITEMENTITY_TYPE_NEWS_BIGSINGLE:
			case NewArticlesListItemInfo.ITEMENTITY_TYPE_NEWS_VIDEO:
			case NewArticlesListItemInfo.ITEMENTITY_TYPE_NEWS_DOUBLE:
				ArticleItemBinder.bindListItem((CommonViewHolder)holder, (NewArticlesListItemInfo)mObjects.get(position));
				break;
			case NewArticlesListItemInfo.ITEMENTITY_TYPE_NEWS_NORMAL:
				ArticleItemBinder.bindThumbnailItem((CommonViewHolder)holder, (NewArticlesListItemInfo)mObjects.get(position));
				break;
			case NewArticlesListItemInfo.ITEMENTITY_TYPE_ADVERT_PIC:
				ArticleItemBinder.bindAdvertItem((CommonViewHolder)holder, (NewArticlesListItemInfo)mObjects.get(position));
				break;
			case 3000:
				bindMatch((CommonViewHolder)holder, (MatchEntity)mObjects.get(position));
				break;
			case 2900:
				bindTopBanner((CommonViewHolder)holder, (MainTopBannerInfo)mObjects.get(position));
				break;
		}
	}

	/**
	 * The whole row view is the Banner, and loader, titles and images are set again on every bind
	 * before auto-play starts.
	 */
	private void bindTopBanner(CommonViewHolder holder, MainTopBannerInfo topBannerInfo)
	{
		Banner metroBanner = (Banner)holder.itemView;
		//设置具体使用哪种加载器
		metroBanner.setImageLoader(new com.youth.banner.loader.ImageLoader()
		{
			@Override
			public void displayImage(Context context, Object o, ImageView imageView)
			{
				// Each page object is one of the entities passed to setImages below, which is why
				// this cast holds.
				NewArticlesListItemEntity adModel = (NewArticlesListItemEntity)o;

				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.loadImage(getContext(), AppHelper.ensureAbsoluteUrl(adModel.getImages() != null && adModel.getImages().length > 0 ? adModel.getImages()[0] : ""), imageView);
				// The click is throttled, and the intent built from the entity's URL is started
				// through the application context.
				AppHelper.throttleClick(imageView, v -> {
					AppHelper.startIntent(LotteryManApplication.appContext, AppHelper.createIntentFromUrl(context, adModel.getUrl()));
				});
			}
		});

		// Titles are collected in the same order as getBanners, so title i labels banner page i.
		List<String> bannerTitleList = new ArrayList<>();
		for(NewArticlesListItemEntity entity : topBannerInfo.getBanners())
		{
			bannerTitleList.add(entity.getTitle());
		}

		metroBanner.setBannerStyle(5);
		metroBanner.setIndicatorGravity(7);
		metroBanner.setBannerTitles(bannerTitleList);

		metroBanner.setImages(topBannerInfo.getBanners());
		metroBanner.setDelayTime(4000);
		metroBanner.start();
	}

	/**
	 * The entity is changed in place before drawing: the basketball and lottery flags are set, and
	 * for the ticai and fucai types the league is replaced by a label, so later getLeague calls
	 * see the new value.
	 */
	private void bindMatch(CommonViewHolder holder, MatchEntity matchEntity)
	{
		Context context = holder.itemView.getContext();
		final String type = matchEntity.getType();
		boolean isFootball = PlaceholderResolver.isFootballOrCba(type, matchEntity.getLeague());
		matchEntity.setBasketBall(!isFootball);
		// Lottery is reset to false on every bind, so only a current ticai or fucai type sets it
		// true.
		matchEntity.setLottery(false);
		if(isFootball)
		{
			if("ticai".equals(type))
			{
				matchEntity.setLeague("体彩");
				matchEntity.setLottery(true);
			}
			else if("fucai".equals(type))
			{
				matchEntity.setLeague("福彩");
				matchEntity.setLottery(true);
			}
		}
		// Non-football matches put the guest on the left and the home team on the right; football
		// is the reverse, and the score below follows the same side order.
		String logo = !isFootball ? matchEntity.getGuestLogo() : matchEntity.getHomeLogo();
		ImageView leftTeamLogo = holder.getImageView(R.id.leftTeamLogo);

		ImageLoader.loadImage(context, AppHelper.ensureAbsoluteUrl(logo), PlaceholderResolver.getPlaceholderRes(type, matchEntity.getLeague()), leftTeamLogo);
		TextView leftTeamTeamName = ((TextView)holder.getView(R.id.leftTeamNameTv));
		leftTeamTeamName.setText(!isFootball ? matchEntity.getGuest() : matchEntity.getHome());
		TextView rightTeamName = (TextView)holder.getView(R.id.rightTeamNameTv);
		rightTeamName.setText(!isFootball ? matchEntity.getHome() : matchEntity.getGuest());
		TextView matchInfo = holder.getTextView(R.id.league);
		// A nonzero state shows the score in left-to-right order, e.g. football with home 2 and
		// guest 1 shows "2 : 1"; state 0 shows the league, which may be the lottery label set
		// above.
		String matchState = matchEntity.getMatchState() != 0 ? (isFootball ? matchEntity.getHomeScore() + " : " + matchEntity.getGuestScore() : matchEntity
				.getGuestScore() + " : " + matchEntity.getHomeScore()) : matchEntity.getLeague();
		matchInfo.setText(matchState);
		// Hidden only for a non-lottery match whose state is negative.
		matchInfo.setVisibility(!matchEntity.isLottery() && !matchEntity.isLottery() && matchEntity.getMatchState() < 0 ? View.GONE : View.VISIBLE);
		TextView tvInfo = holder.getTextView(R.id.info);
		// Visible for a lottery match with state 0, or a non-lottery match with state 0 or below;
		// e.g. any match with state 2 hides it.
		tvInfo.setVisibility(matchEntity.isLottery() && matchEntity.getMatchState() == 0 || !matchEntity.isLottery() && matchEntity.getMatchState() <= 0 ? View.VISIBLE : View
				.GONE);

		// 15sp when the state is 0 or the match is a lottery, otherwise 20sp.
		if(matchEntity.getMatchState() == 0 || matchEntity.isLottery())
		{
			tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		}
		else
		{
			tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}
		tvInfo.setText(matchEntity.getInfo());

		TextView liveText = holder.getTextView(R.id.liveText);
		// A positive state gets the red background with white text; zero or negative gets grey.
		liveText.setBackgroundResource(matchEntity.getMatchState() > 0 ? R.drawable.shape_recommend_match_status_red : R.drawable
				.shape_recommend_match_status_grey);
		liveText.setTextColor(context.getResources().getColor(matchEntity.getMatchState() > 0 ? R.color.color_white_ffffff : R.color.color_gray_a7a7aa));
		liveText.setText(matchEntity.getLiveText());
		// The live text and the play button are mutually exclusive, switched by hasHighlights.
		liveText.setVisibility(matchEntity.isHasHighlights() ? View.GONE : View.VISIBLE);
		holder.getView(R.id.btn_play).setVisibility(!matchEntity.isHasHighlights() ? View.GONE : View.VISIBLE);

		View itemPnl = holder.getView(R.id.itemPnl);
		itemPnl.setOnClickListener(view -> {
			WebPageLauncher.openLiveRoom(view.getContext(), type, matchEntity.getMatchId
					());
		});
	}

	@Override
	public int getViewType(int position)
	{
		return mObjects.get(position).getItemType();
	}

	/**
	 * Walks backward from the end, skipping entries of other classes and advert articles; returns
	 * the id of the last real article, or an empty string when there is none.
	 */
	public String findLastNewsId()
	{
		for(int i = mObjects.size() - 1; i >= 0; i--)
		{
			if(mObjects.get(i) instanceof NewArticlesListItemInfo)
			{
				if(((NewArticlesListItemInfo)mObjects.get(i)).isAdvertNews())
					continue;
				return ((NewArticlesListItemInfo)mObjects.get(i)).get_id();
			}
		}
		return "";
	}
}
