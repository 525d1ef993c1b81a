/*
 * Builds every screen inside the shared base_activity frame: a top toolbar, a content container
 * that receives the subclass layout, and a loading overlay that can hold one centred view. The
 * presenter is made by reflection, attached before the three init hooks run, and detached in
 * onDestroy. The toolbar views are looked up in onCreate, so the toolbar setters work only after
 * super.onCreate has run, for example from initLayoutView. Each setter keeps the resource id it
 * was given for the matching getter.
 */
package com.xuan.base.mvp.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jt169.tututrip.R;
import com.xuan.base.mvp.presenter.IBasePresenter;
import com.xuan.base.mvp.view.contract.IBaseContract;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Screen base: puts the screen's layout under a top toolbar, creates the presenter named by the
 * second type argument and attaches the screen to it, then runs initBasicData, initLayoutView and
 * refreshNewData in that order.
 */
public abstract class BaseActivity<V extends IBaseContract.IBaseView, P extends IBasePresenter<V>>
        extends AppCompatActivity implements View.OnClickListener, IBaseContract.IBaseView {

    protected P pPresenter;

    private View mTopToolbar;
    private ImageButton mBtnTopToolbarLeft;
    private TextView mTvTopToolbarTitle;
    private TextView mBtnTopToolbarRight1;
    private FrameLayout mLoadingLayout;

    /**
     * The getter returns the last title passed to setTopToolbarTitle, not text the layout may
     * preset.
     */
    private String mTopToolbarTitle = "";
    private int mTopToolbarTitleColor;
    private int mTopToolbarBgDrawable;

    public abstract int bindLayout();

    public abstract void initBasicData();

    public abstract void initLayoutView(Bundle savedInstanceState);

    public abstract void refreshNewData();

    /**
     * @return the layout shown by showLoading, 0 for none
     */
    public int initLoading() {
        return 0;
    }

    public boolean isNeedTopToolbar() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        mTopToolbar = findViewById(R.id.rlaytTopToolbar);
        mBtnTopToolbarLeft = findViewById(R.id.ibtnTopToolbarLeft);
        mTvTopToolbarTitle = findViewById(R.id.tvTopToolbarTitle);
        mBtnTopToolbarRight1 = findViewById(R.id.btnTopToolbarRight1);
        mLoadingLayout = findViewById(R.id.flaytBaseLoading);
        // Read once here; overriding isNeedTopToolbar to return false hides the bar for the whole
        // screen.
        mTopToolbar.setVisibility(isNeedTopToolbar() ? View.VISIBLE : View.GONE);
        mBtnTopToolbarLeft.setOnClickListener(this);
        mBtnTopToolbarRight1.setOnClickListener(this);

        getLayoutInflater().inflate(bindLayout(), (ViewGroup) findViewById(R.id.flaytBaseContent), true);
        // initLoading is called twice, so it must return the same id each time.
        if (initLoading() != 0) {
            // Inflating against the overlay without attaching gives the root
            // FrameLayout.LayoutParams built from its XML, which the cast below needs; gravity is
            // then forced to centre.
            View loading = getLayoutInflater().inflate(initLoading(), mLoadingLayout, false);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) loading.getLayoutParams();
            params.gravity = Gravity.CENTER;
            mLoadingLayout.addView(loading, params);
        }

        // The presenter is made before the init hooks so they can use pPresenter; the unchecked
        // cast assumes the subclass implements V.
        pPresenter = createPresenter();
        pPresenter.attachView((V) this);

        initBasicData();
        initLayoutView(savedInstanceState);
        refreshNewData();
    }

    @SuppressWarnings("unchecked")
    private P createPresenter() {
        // Walks up from the concrete class to the one whose generic superclass is BaseActivity.
        // For C extends B and B extends BaseActivity<X, Y>, C's generic superclass B is not
        // parameterized, so the loop moves to B and stops, and index 1 then yields Y.
        Class<?> cls = getClass();
        while (!(cls.getGenericSuperclass() instanceof ParameterizedType)
                || ((ParameterizedType) cls.getGenericSuperclass()).getRawType() != BaseActivity.class) {
            cls = cls.getSuperclass();
        }
        Type type = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[1];
        try {
            // Y needs a no-argument constructor. Any failure, including a type argument that is
            // not a plain class and so fails the cast, is rethrown as a RuntimeException naming
            // the type.
            return ((Class<P>) type).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create presenter " + type, e);
        }
    }

    @Override
    protected void onDestroy() {
        if (pPresenter != null) {
            pPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the left button is handled here; right-button clicks reach a subclass that
        // overrides onClick.
        if (v != null && v.getId() == R.id.ibtnTopToolbarLeft) {
            finish();
        }
    }

    @Override
    public void showLoading() {
        // Shows the overlay only when initLoading supplied a view.
        if (mLoadingLayout.getChildCount() > 0) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        mLoadingLayout.setVisibility(View.GONE);
    }

    public String getTopToolbarTitle() {
        return mTopToolbarTitle;
    }

    public void setTopToolbarTitle(String title) {
        mTopToolbarTitle = title;
        mTvTopToolbarTitle.setText(title);
    }

    public void setTopToolbarTitle(int titleRes) {
        setTopToolbarTitle(getString(titleRes));
    }

    public int getTopToolbarTitleColor() {
        return mTopToolbarTitleColor;
    }

    public void setTopToolbarTitleColor(int colorRes) {
        mTopToolbarTitleColor = colorRes;
        mTvTopToolbarTitle.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    public int getTopToolbarBgDrawable() {
        return mTopToolbarBgDrawable;
    }

    public void setTopToolbarBgDrawable(int drawableRes) {
        mTopToolbarBgDrawable = drawableRes;
        mTopToolbar.setBackgroundResource(drawableRes);
    }

    public void setTopToolbarLeftIcon(boolean visible, int iconRes) {
        mBtnTopToolbarLeft.setImageResource(iconRes);
        mBtnTopToolbarLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTopToolbarLeftGone() {
        mBtnTopToolbarLeft.setVisibility(View.GONE);
    }

    public void setTopToolbarRight1Text(int textRes, int colorRes) {
        mBtnTopToolbarRight1.setText(textRes);
        mBtnTopToolbarRight1.setTextColor(ContextCompat.getColorStateList(this, colorRes));
        mBtnTopToolbarRight1.setVisibility(View.VISIBLE);
    }
}
