/*
 * Renders a feedback conversation in a ListView, one message per row. A message with master set
 * fills the user panel and hides the staff panel, and any other message does the reverse. Staff
 * text becomes clickable: the first web address, phone-like numbers and an optional detail URL
 * each get a LinkSpan whose action code decides what a tap does. Message images keep their URL in
 * the view tag, and the adapter itself, as click listener, opens them full screen. Page-switch
 * actions report to an optional PageSelectListener.
 */
package com.brarevio.lottery.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.brarevio.lottery.callback.PageSelectListener;
import com.brarevio.lottery.model.MsgModel;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.BindingAdapters;
import com.brarevio.lottery.uitl.SmileUtils;
import com.brarevio.lottery.uitl.StringUtil;
import com.brarevio.lotteryman.TouchImageViewActivity;
import com.alnevia.qiujiang.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	private ArrayList<MsgModel> messages;
	private DisplayImageOptions displayOptions;

	private Context context;
	/**
	 * Receives page numbers from link actions 3 to 6; while null, those actions do nothing.
	 */
	private PageSelectListener listener;

	public FeedbackAdapter(Context context, ArrayList<MsgModel> messages) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.messages = messages;
	}

	public void setListener(PageSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids are not stable when messages are inserted or
		// removed.
		return position;
	}

	/**
	 * Stored in the row's tag so that a recycled row runs its findViewById lookups only once.
	 */
	private class ViewHolder {
		public RelativeLayout userPanel;
		public RelativeLayout ourPanel;
		public TextView userSayText;
		public ImageView userSayImage;
		public TextView contentText;
		public TextView userTime;
		public TextView ourTime;
		public ImageView ourIcon;
		public TextView staffName;
		public LinearLayout contentPanel;
		public TextView titleText;
		public ImageView contentImage;
		public ImageView userIcon;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Any exception while binding is logged rather than thrown, and the row is returned bound
		// as far as it got.
		try {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.layout_feedback, null);

				holder.userPanel = convertView.findViewById(R.id.userPnl);
				holder.ourPanel = convertView.findViewById(R.id.ourPnl);
				holder.userSayText = convertView.findViewById(R.id.userSayTv);
				holder.userSayImage = convertView.findViewById(R.id.userSayImg);
				holder.contentText = convertView.findViewById(R.id.contentTv);
				holder.userTime = convertView.findViewById(R.id.userTime);
				holder.ourTime = convertView.findViewById(R.id.ourTime);
				holder.ourIcon = convertView.findViewById(R.id.ourIcon);
				holder.staffName = convertView.findViewById(R.id.staff_name);
				holder.contentPanel = convertView.findViewById(R.id.contentPnl);
				holder.titleText = convertView.findViewById(R.id.titleTv);
				holder.contentImage = convertView.findViewById(R.id.contentImg);
				holder.userIcon = convertView.findViewById(R.id.userIcon);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MsgModel msg = messages.get(position);
			if (msg != null) {

				// Each branch sets both panels and every optional child to VISIBLE or GONE, so a
				// recycled row never keeps the layout of its previous message.
				if (msg.master) {
					holder.userPanel.setVisibility(View.VISIBLE);
					holder.ourPanel.setVisibility(View.GONE);

					// 设置图片
					if (StringUtil.isNotEmpty(msg.info.img)) {
						holder.userSayImage.setVisibility(View.VISIBLE);
						// The image URL rides in the tag so that onClick can read it back from the
						// clicked view.
						holder.userSayImage.setTag(msg.info.img);
						ImageLoader.getInstance().displayImage(msg.info.img, holder.userSayImage, displayOptions);
						holder.userSayImage.setOnClickListener(this);
					} else {
						holder.userSayImage.setVisibility(View.GONE);
					}
					if (StringUtil.isNotEmpty(msg.info.content)) {
						// User text goes through SmileUtils only and gets no link spans.
						Spannable span = SmileUtils.getSmiledText(context, msg.info.content);
						holder.userSayText.setVisibility(View.VISIBLE);
						holder.userSayText.setText(span, BufferType.SPANNABLE);
					} else {
						holder.userSayText.setVisibility(View.GONE);
					}

					holder.userTime.setText(msg.ct);
					BindingAdapters.loadImageWithPlaceholder(holder.userIcon, msg.ico, context.getResources().getDrawable(R.drawable.default_userphoto));
				} else {
					holder.userPanel.setVisibility(View.GONE);
					holder.ourPanel.setVisibility(View.VISIBLE);

					holder.staffName.setText(msg.cn);

					// An icon value of "userdefault" shows the default user photo; any other value
					// shows the staff placeholder.
					if (msg.ico.equals("userdefault")) {
						holder.ourIcon.setImageResource(R.drawable.default_userphoto);
					} else {
						holder.ourIcon.setImageResource(R.drawable.staff_default);
					}

					// 设置标题
					if (!msg.info.title.equals("")) {
						holder.titleText.setVisibility(View.VISIBLE);
						holder.titleText.setText(msg.info.title);

						holder.contentText.setTextColor(0xff9c9c9c);
					} else {
						holder.titleText.setVisibility(View.GONE);

						holder.contentText.setTextColor(0xff625e5b);
					}

					// 处理链接
					if (StringUtil.isNotEmpty(msg.info.content)) {
						holder.contentText.setVisibility(View.VISIBLE);
						final String content = msg.info.content;
						SpannableString spanableInfo = new SpannableString(content);

						int start1 = content.indexOf("http:");
						if (start1 <= -1)
							start1 = content.indexOf("https:");
						if (start1 > -1) {
							// the address ends at the first space or line break after it
							Matcher urlEnd = Pattern.compile("\\s").matcher(content);
							// The link stops at the first whitespace from start1 on, or at the end
							// of the text. In the example above that is the space at index 14, so
							// the span covers 4 to 14.
							int end1 = urlEnd.find(start1) ? urlEnd.start() : -1;
							if (end1 == -1)
								end1 = content.length();
							spanableInfo.setSpan(new LinkSpan(content.substring(start1, end1), 0), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

						// 处理手机号码
						Matcher mobileMatcher = Pattern.compile("\\d{4}-\\d{4}-\\d{2}").matcher(content);
						// Each match of four, four and two digits joined by hyphens, such as
						// 1234-5678-90, becomes a dial link (action 2).
						while (mobileMatcher.find()) {
							spanableInfo.setSpan(new LinkSpan(mobileMatcher.group(), 2), mobileMatcher.start(), mobileMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

						// Any run of eleven digits becomes a dial link. A longer run is cut into
						// successive eleven-digit matches.
						mobileMatcher = Pattern.compile("\\d{11}").matcher(content);
						while (mobileMatcher.find()) {
							spanableInfo.setSpan(new LinkSpan(mobileMatcher.group(), 2), mobileMatcher.start(), mobileMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

						// 处理座机号
						mobileMatcher = Pattern.compile("\\d{3}-\\d{8}|\\d{4}-\\d{8}").matcher(content);
						// A three- or four-digit prefix, a hyphen and eight digits, such as
						// 010-12345678, also becomes a dial link.
						while (mobileMatcher.find()) {
							spanableInfo.setSpan(new LinkSpan(mobileMatcher.group(), 2), mobileMatcher.start(), mobileMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

						// With a detail URL, spanableInfo is replaced by a fresh string, so the
						// address and phone spans set above are dropped and only the detail link
						// remains. The suffix text depends on whether the URL contains
						// "&action001=".
						if (msg.info.url != null && !msg.info.url.equals("")) {

							String appendStr;

							if (!msg.info.url.contains("&action001=")) {
								appendStr = content + "  点击详情>>";
							} else {
								appendStr = content + "  马上查看>>";
							}

							spanableInfo = new SpannableString(appendStr);
							// Both suffixes are eight characters, two spaces plus four characters
							// plus ">>", so length() - 8 makes the whole suffix the link (action
							// 1).
							spanableInfo.setSpan(new LinkSpan(msg.info.url, 1), appendStr.length() - 8, appendStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

						// Smiley images are applied after the link spans, and links stay on the
						// same text.
						Spannable span = SmileUtils.getSmiledText(context, spanableInfo);

						holder.contentText.setText(span, BufferType.SPANNABLE);
						// ClickableSpan receives taps only when the TextView has a
						// LinkMovementMethod.
						holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
					} else {
						holder.contentText.setVisibility(View.GONE);
					}

					// 设置图片
					if (msg.info.img != null && !msg.info.img.equals("")) {
						holder.contentImage.setVisibility(View.VISIBLE);
						holder.contentImage.setTag(msg.info.img);
						ImageLoader.getInstance().displayImage(msg.info.img, holder.contentImage, displayOptions);
						holder.contentImage.setOnClickListener(this);
					} else {
						holder.contentImage.setVisibility(View.GONE);
					}

					holder.ourTime.setText(msg.ct);

				}

			}

		} catch (Exception e) {

			Log.e("iws", "msglistadapter e:" + e);
		}
		return convertView;
	}

	/**
	 * Both row images share this handler. It passes the tagged URL as the "data" extra to
	 * TouchImageViewActivity.
	 */
	@Override
	public void onClick(View v) {
		// 查看图片
		String url = (String) v.getTag();
		Intent intent = new Intent();
		intent.setClass(context, TouchImageViewActivity.class);
		intent.putExtra("data", url);
		AppHelper.startIntent(context, intent);
	}

	/**
	 * action selects the tap behavior: 0 opens value as a URI, 1 builds an intent from value
	 * through AppHelper, 2 dials value as a phone number, and 3 to 6 select pages 1 to 4 through
	 * the listener. Spans built in getView use codes 0 to 2 only.
	 */
	private class LinkSpan extends ClickableSpan {
		private int action;
		private String value;

		LinkSpan(String value, int action) {
			this.value = value;
			this.action = action;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Links take the second theme color and no underline.
			ds.setColor(context.getResources().getColor(R.color.second_theme_color));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			if (action == 0) {
				Uri uri = Uri.parse(value);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				AppHelper.startIntent(context, intent);
			} else if (action == 1) {
				Intent intent = AppHelper.createIntentFromUrl(context, new String[] { value });
				AppHelper.startIntent(context, intent);
			} else if (action == 2) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
				AppHelper.startIntent(context, intent);
			} else if (action == 3) {
				// With no listener set, page actions are ignored.
				if (listener != null) {
					listener.onPageSelected(1);
				}
			} else if (action == 4) {
				if (listener != null) {
					listener.onPageSelected(2);
				}
			} else if (action == 5) {
				if (listener != null) {
					listener.onPageSelected(3);
				}
			} else if (action == 6) {
				if (listener != null) {
					listener.onPageSelected(4);
				}
			}
		}
	}
}
