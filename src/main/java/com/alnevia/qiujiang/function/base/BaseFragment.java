/*
 * Base fragment whose subclasses build their view inside initView by calling setLayout or
 * setRootView. These use the inflater and container that onCreateView stores just before calling
 * initView. onCreateView returns that root view, or Fragment's own result if none was set. The
 * stored references are dropped in onDestroyView. On detach, the support library's private child
 * fragment manager field is cleared through reflection. setupToolbar and findView look up views
 * only inside the current root view, so they work between initView and onDestroyView.
 */
package com.alnevia.qiujiang.function.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment {
  /**
   * These three references are only valid from onCreateView until onDestroyView. Calling setLayout
   * outside that window dereferences a null inflater.
   */
  protected LayoutInflater layoutInflater;
  protected ViewGroup container;
  protected View rootView;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Every subclass receives options-menu callbacks without opting in.
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.layoutInflater = inflater;
    this.container = container;

    // initView has to run before the return below so that a root view set by the subclass is the
    // one handed back.
    initView(savedInstanceState);
    return null == rootView ? super.onCreateView(inflater, container, savedInstanceState) : rootView;
  }

  protected void initView(Bundle savedInstanceState) {
    
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing these lets the old view hierarchy be collected while the fragment instance itself
    // lives on, for example on the back stack.
    rootView = null;
    container = null;
    layoutInflater = null;
  }

  public Context appContext() {
    return LotteryManApplication.appContext;
  }

  public void setLayout(int layoutId) {
    // attachToRoot is false: the container only supplies layout parameters, and the fragment
    // manager attaches the returned view itself.
    setRootView(layoutInflater.inflate(layoutId, container, false));
  }

  public void setRootView(View rootView) {
    this.rootView = rootView;
  }

  public View getRootView() {
    return this.rootView;
  }

  public View findView(int viewId) {
    // Returns null before a root view is set and after onDestroyView.
    return rootView != null ? rootView.findViewById(viewId) : null;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    try {
      // Looks up the private field by its exact name. If the library's Fragment has no such field,
      // detaching throws a RuntimeException rather than failing silently.
      Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
      childFragmentManager.setAccessible(true);
      childFragmentManager.set(this, null);
    } catch (NoSuchFieldException e) {
      throw new RuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  public Toolbar setupToolbar(String title, Toolbar.OnMenuItemClickListener onMenuClick, int menu) {
    // Returns null when the root view has no R.id.toolbar. The title is still set if
    // R.id.toolbar_title exists.
    final Toolbar toolbar = (Toolbar) findView(R.id.toolbar);

    if(toolbar != null) {
      if (onMenuClick != null) {
        toolbar.setOnMenuItemClickListener(onMenuClick);
      }

      // A menu id of 0 or less means no menu is inflated.
      if (menu > 0) {
        toolbar.inflateMenu(menu);
      }
    }

    TextView tvTitle = (TextView) findView(R.id.toolbar_title);
    if(tvTitle != null) {
      tvTitle.setText(title);
    }

    return toolbar;
  }
}
