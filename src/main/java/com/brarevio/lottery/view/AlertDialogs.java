/*
 * Builds plain Dialogs in code. The message overload of create wraps the message in a padded 15sp
 * TextView and hands it to createDialog. createDialog stacks header, title, content and the
 * inflated button row in a vertical LinearLayout. confirm and the four-argument create both
 * produce the same OK/Cancel dialog with no header, and that dialog can be cancelled.
 */
package com.brarevio.lottery.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.databinding.NegativePositiveBtnBinding;
import com.brarevio.lottery.uitl.AppHelper;

/**
 * Dialogs with a header, a title, a message or any content view, and the negative/positive
 * button row of layout_negative_positive_btn. Every button dismisses the dialog after its listener
 * ran; a null listener just dismisses. An empty button text leaves that button out, and an empty
 * header or title is not shown.
 */
public class AlertDialogs {

	/**
	 * OK/Cancel confirmation.
	 */
	public static Dialog create(Context context, String title, String message, DialogInterface.OnClickListener positive) {
		// Cancel has no listener, so it only closes the dialog; the header is null and the back
		// key can cancel.
		return create(context, title, message, "确定", positive, "取消", null, null, true);
	}

	/**
	 * Builds the same dialog as the four-argument create; only the name differs.
	 */
	public static Dialog confirm(Context context, String title, String message, DialogInterface.OnClickListener positive) {
		return create(context, title, message, positive);
	}

	public static Dialog create(Context context, String title, String message, String positiveText,
			DialogInterface.OnClickListener positive, String negativeText, DialogInterface.OnClickListener negative,
			String header, boolean cancelable) {
		// The message always becomes the content view. A null or empty message still yields an
		// empty TextView with its 10dp vertical padding.
		TextView messageView = new TextView(context);
		messageView.setText(message);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		messageView.setPadding(0, AppHelper.dipToPx(context, 10), 0, AppHelper.dipToPx(context, 10));
		return createDialog(context, title, positiveText, positive, negativeText, negative, header, cancelable,
				messageView, null);
	}

	public static Dialog createDialog(Context context, String title, String positiveText,
			DialogInterface.OnClickListener positive, String negativeText, DialogInterface.OnClickListener negative,
			String header, boolean cancelable, View content, ViewGroup.LayoutParams contentParams) {
		Dialog dialog = new Dialog(context);
		// Removes the platform title bar, because header and title are drawn as TextViews. It must
		// run before setContentView or the window rejects it.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setMinimumWidth(AppHelper.dipToPx(context, 280));
		int padding = AppHelper.dipToPx(context, 16);
		// The bottom padding is half the others, for example 8dp against 16dp, since the button
		// row closes the layout.
		root.setPadding(padding, padding, padding, padding / 2);
		// The order of the addView calls fixes the vertical order: header, then title, then
		// content, then the buttons.
		addText(root, header, 18);
		addText(root, title, 16);
		if (content != null) {
			// Without params, LinearLayout gives the content its default layout params.
			if (contentParams != null) {
				root.addView(content, contentParams);
			} else {
				root.addView(content);
			}
		}
		// attachToRoot true adds the button row as root's last child, below the content.
		NegativePositiveBtnBinding buttons = DataBindingUtil.inflate(LayoutInflater.from(context),
				R.layout.layout_negative_positive_btn, root, true);
		// The which constant is passed back to the listener, so one listener can tell the two
		// buttons apart.
		setButton(dialog, buttons.positiveButton, positiveText, positive, DialogInterface.BUTTON_POSITIVE);
		setButton(dialog, buttons.negativeButton, negativeText, negative, DialogInterface.BUTTON_NEGATIVE);
		dialog.setContentView(root);
		// When false, the back key cannot close the dialog, so only a visible button can.
		dialog.setCancelable(cancelable);
		return dialog;
	}

	private static void addText(LinearLayout root, String text, int sizeSp) {
		// isEmpty covers null and "", but whitespace-only text is still shown.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		TextView textView = new TextView(root.getContext());
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		textView.setPadding(0, 0, 0, AppHelper.dipToPx(root.getContext(), 8));
		root.addView(textView);
	}

	private static void setButton(Dialog dialog, Button button, String text, DialogInterface.OnClickListener listener, int which) {
		if (TextUtils.isEmpty(text)) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		// The listener runs before dismiss, so a listener that throws leaves the dialog open.
		button.setOnClickListener(v -> {
			if (listener != null) {
				listener.onClick(dialog, which);
			}
			dialog.dismiss();
		});
	}
}
