/*
 * Data-binding adapters that turn a NewsBriefModel into UI: a styled rate text, a price label, a
 * summary, flag visibility, a result badge on a RotateTextView and a list of per-issue forecast
 * rows. isOrderClosed and isFirstCouponApplied are shared predicates; status 2 is the only status
 * under which the price, coupon and flags can show. Image loading is handed to ImageLoader.
 * Resources are read through LotteryManApplication.appContext rather than the view's context.
 */
package com.brarevio.lottery.uitl;

import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevio.lottery.model.ForecastModel;
import com.brarevio.lottery.model.NewsBriefModel;
import com.brarevio.lottery.view.RotateTextView;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.databinding.LayoutLeftVsRightPartBinding;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.Observable;

import java.util.ArrayList;

public class BindingAdapters {
    @BindingAdapter(value = {"bind:url", "bind:placeHolder"})
    public static void loadImageWithPlaceholder(ImageView imageView, String url, Drawable placeHolder) {
        // The same drawable is passed for both drawable arguments of ImageLoader.loadImage.
        ImageLoader.loadImage(imageView.getContext(), url, placeHolder, placeHolder, imageView);
    }

    @BindingAdapter(value = {"bind:url"})
    public static void loadImage(ImageView imageView, String url) {
        ImageLoader.loadImage(imageView.getContext(), url, imageView);
    }

    @BindingAdapter(value = {"bind:winningPercent"})
    public static void setWinningPercent(TextView textView, NewsBriefModel model) {
        // For an isyuegao model the rate text is cleared instead of built.
        if (model.isyuegao) {
            textView.setText("");
            return;
        }

        // Example: rate "65" and ratetext "abc" give "65%\nabc"; the size and bold spans cover
        // only "65" (not the "%"), and the serif span covers the last three characters, "abc".
        SpannableString ss = new SpannableString(model.rate + "%" + "\n" + model.ratetext);
        // A null rate or ratetext makes length() throw here; the exception is caught and the text
        // is still set, just without spans.
        try {
            ss.setSpan(new AbsoluteSizeSpan(LotteryManApplication.appContext.getResources().getDimensionPixelSize(R.dimen.textsize_34sp), false), 0, model.rate.length(), Spanned.SPAN_MARK_MARK);
            ss.setSpan(new android.text.style.StyleSpan(Typeface.BOLD), 0, model.rate.length(),
                    Spanned.SPAN_MARK_MARK);
            ss.setSpan(new TypefaceSpan("serif"), ss.length() - model.ratetext.length(), ss.length(), Spanned.SPAN_MARK_MARK);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        textView.setText(ss);
        // The loaded typeface applies to the whole view, while the spans above still style their
        // own ranges.
        textView.setTypeface(FontUtils.loadTypeface(textView.getContext()));

    }

    @BindingAdapter(value = {"bind:priceModel"})
    public static void setPriceText(TextView textView, NewsBriefModel model) {
        // Closed orders hide the price view entirely; any other case makes it visible again.
        if (isOrderClosed(model)) {
            textView.setVisibility(View.GONE);
            return;
        }

        textView.setVisibility(View.VISIBLE);
        // Only the view with id layout_price gets its text set; any other id is just made visible.
        switch (textView.getId()) {
            case R.id.layout_price: {
                if (!model.ispay) {
                    textView.setText("立即查看 免费");
                    return;
                }
                boolean isFirstCouponApplied = isFirstCouponApplied(model);
                // Example: paymoney 38 with the coupon gives "首单一元 38钻石"; offset 5 is the length
                // of the prefix "首单一元 ", so the strike-through and 12sp size cover only "38钻石".
                String payText = (isFirstCouponApplied ? "首单一元 " : "立即查看 ") + model.paymoney + "钻石";
                if (isFirstCouponApplied) {
                    SpannableString spannableString = new SpannableString(payText);
                    spannableString.setSpan(new StrikethroughSpan(), 5, payText.length(), Spanned.SPAN_MARK_MARK);
                    spannableString.setSpan(new AbsoluteSizeSpan(LotteryManApplication.appContext.getResources().getDimensionPixelSize(R.dimen.textsize_12sp)), 5, spannableString.length(), Spanned.SPAN_MARK_MARK);
                    textView.setText(spannableString);
                    return;
                }
                textView.setText(payText);
                break;
            }
            default:
                break;
        }
    }

    public static boolean isOrderClosed(NewsBriefModel model) {
        if (model == null)
            return false;
        // Closed when the status isn't 2, when a paid order has no payentity, has payment stopped
        // or is already bought, or when a free order is finished; a null model counts as not
        // closed.
        return model.status != 2 || (model.ispay && (model.payentity == null || model.payentity.IsStopPay == true || model.payentity.IsBuy == true))
                || (!model.ispay && model.isfinish);
    }

    @BindingAdapter(value = {"bind:summary"})
    public static void setSummary(TextView textView, NewsBriefModel model) {
        String text = null;
        // For ZuCai14 the text is set only when the order is closed, otherwise it stays null and
        // the view is cleared; other games show the game name plus the first forecast's playcode.
        if ("ZuCai14".equals(model.gamecode)) {
            if (isOrderClosed(model)) {
                text = "胜负彩";
            }
        } else {
            text = model.gamename + " ";
            if (model.forecasts != null && model.forecasts.size() > 0 && model.forecasts.get(0) != null) {
                text += model.forecasts.get(0) != null ? model.forecasts.get(0).playcode : "";
            }
        }
        textView.setText(text);
    }

    public static boolean isFirstCouponApplied(NewsBriefModel model) {
        // The coupon counts only for status 2 with a payentity whose payment isn't stopped; IsBuy
        // is not checked here, unlike isOrderClosed.
        return model != null && model.status == 2 && model.payentity != null && !model.payentity.IsStopPay ? model.ishavefirstcoupon : false;
    }

    @BindingAdapter(value = {"bind:flagModel", "bind:flagType"})
    public static void setFlagVisibility(TextView textView,
                                         NewsBriefModel model, String flagType) {
        // flagType "0" shows the flag only when the second "|"-separated field of paymessage
        // equals one of two refund texts, e.g. "x|不中退款" shows it; "1" and "2" test isYouzhi and
        // isGaopei on an open, unfinished order; any other value leaves visibility unchanged.
        if ("0".equals(flagType)) {
            String payFlagText = "";
            if (!StringUtil.isBlank(model.paymessage) && model.paymessage.split("\\|").length >= 2) {
                if (model.payentity != null && !model.payentity.IsStopPay && model.status == 2) {
                    payFlagText = model.paymessage.split("\\|")[1];
                }
            }
            textView.setVisibility("不中退款".equals(payFlagText) || "不达标退".equals(payFlagText)
                    ? View.VISIBLE : View.GONE);
        } else if ("1".equals(flagType)) {
            textView.setVisibility(model.isYouzhi() && model.status == 2 && !model.isfinish ? View.VISIBLE : View.GONE);
        } else if ("2".equals(flagType)) {
            textView.setVisibility(model.isGaopei() && model.status == 2 && !model.isfinish ? View.VISIBLE : View.GONE);
        }
    }

    @BindingAdapter(value = {"bind:resultModel"})
    public static void setResultModel(RotateTextView textView, NewsBriefModel model) {
        // The badge is cleared for unfinished orders, status 1 or 3, or isyuegao; so the else
        // branch only runs for finished orders of other statuses.
        if (!model.isfinish || model.status == 1 || model.status == 3 || model.isyuegao) {
            textView.setBackgroundDrawable(null);
            textView.setText("");
        } else if (model.isfinish) {
            ForecastModel resultModel;
            // With no forecasts a default ForecastModel is used, and a null award becomes "" so
            // setResultStyle always gets a non-null text.
            if (model.forecasts != null && model.forecasts.size() > 0)
                resultModel = model.forecasts.get(0);
            else
                resultModel = new ForecastModel();
            if (resultModel.award == null)
                resultModel.award = "";
            setResultStyle(textView, model.gamecode, model.iswin, resultModel.award
                    , resultModel.numbercount, resultModel.numberwincount, resultModel.winningnumber);
        }
    }

    @BindingAdapter(value = {"bind:gameCode", "bind:isWin", "bind:award", "bind:numbercount",
            "bind:numberwincount", "bind:winingNumber"})
    public static void setResultStyle(RotateTextView textView, String gamecode, boolean isWin, String award, int numbercount, int numberwincount, String winingNumber) {
        String text = award;
        int resourceId = R.drawable.order_red;

        // Checked in order: "取消" clears the badge and returns; "走盘" uses the zp drawable; 1 of 1
        // keeps red with no text; zero wins uses black unless isWin; anything else shows a count
        // such as 3 numbers with 2 wins as "3中2" on red_bg, but keeps the award text for "任九".
        if ("取消".equals(winingNumber)) {
            textView.setBackgroundDrawable(null);
            textView.setText(null);
            return;
        } else if ("走盘".equals(winingNumber)) {
            resourceId = R.drawable.order_zp;
            text = "";
        } else if (numbercount == 1 && numberwincount == 1) {
            text = "";
        } else if (numberwincount == 0) {
            if (!isWin) {
                resourceId = R.drawable.order_black;
            }
            text = "";
        } else {
            resourceId = R.drawable.order_red_bg;
            if (!"任九".equals(award)) {
                text = numbercount + "中" + numberwincount;
            }

            // These style changes are made only in this branch; other branches leave whatever
            // gravity, color and size the view already has.
            textView.setGravity(Gravity.CENTER);

            // 设置字体颜色
            textView.setTextColor(LotteryManApplication.appContext.getResources().getColor(R.color.color_red_ff5300));
            // 设置字体大小
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        }
        textView.setText(text);
        textView.setBackgroundResource(resourceId);
    }

    @BindingAdapter(value = {"bind:newsBriefModel", "bind:isWhiteTextColor"})
    public static void setForecastViews(LinearLayout linearLayout, NewsBriefModel newsBriefModel, boolean isWhiteTextColor) {
        try {
            // Clearing first means a rebind replaces the rows instead of appending to them.
            linearLayout.removeAllViews();
            // temp holds forecasts already added; the inner scan runs synchronously on this
            // thread, so isExist is set before the filter returns, and the array lets the lambda
            // change it. Example: issues A, A, B give two rows, the first A and B. A null
            // forecasts list makes fromIterable throw, caught below, leaving the layout empty.
            ArrayList<ForecastModel> temp = new ArrayList<>();
            // skip forecasts whose issue was already added
            Observable.fromIterable(newsBriefModel.forecasts)
                    .filter(forecastModel -> {
                        boolean[] isExist = {false};
                        Observable.fromIterable(temp)
                                .subscribe(model -> {
                                    if (model.issue.equals(forecastModel.issue))
                                        isExist[0] = true;
                                });
                        return !isExist[0];
                    }).subscribe(forecastModel -> {

                if (forecastModel == null || StringUtil.isBlank(forecastModel.issue))
                    return;

                // Added before inflating, so later forecasts with the same issue are filtered out.
                temp.add(forecastModel);

                // Inflated with the application context and no parent; the layout params are
                // supplied at addView instead.
                LayoutLeftVsRightPartBinding layoutPartBinding = DataBindingUtil.inflate(LayoutInflater.from(LotteryManApplication.appContext),
                        R.layout.layout_left_vs_right_part, null, false);

                // Only the white option overrides colors; otherwise the layout's own text colors
                // stay.
                if (isWhiteTextColor) {
                    layoutPartBinding.homeTeamText.setTextColor(LotteryManApplication.appContext.getResources().getColor(R.color.color_white_ffffff));
                    layoutPartBinding.guestTeamText.setTextColor(LotteryManApplication.appContext.getResources().getColor(R.color.color_white_ffffff));
                    layoutPartBinding.vsLabel.setTextColor(LotteryManApplication.appContext.getResources().getColor(R.color.color_white_ffffff));
                    layoutPartBinding.leagueText.setTextColor(LotteryManApplication.appContext.getResources().getColor(R.color.color_white_ffffff));
                }

                layoutPartBinding.setForecast(forecastModel);
                // The league comes from the parent model, so every row shows the same league text.
                layoutPartBinding.setText(newsBriefModel.league);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each row gets 3dp top and bottom margins and fills the layout's width.
                params.setMargins(0,
                        LotteryManApplication.appContext.getResources().getDimensionPixelOffset(R.dimen.view_margin_3dp),
                        0,
                        LotteryManApplication.appContext.getResources().getDimensionPixelOffset(R.dimen.view_margin_3dp));

                linearLayout.addView(layoutPartBinding.getRoot(), params);
            });
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
