/*
 * Shows one text field chosen by the type of an Input passed in the launching intent, checks it
 * when the toolbar's complete button is tapped, and returns the text to the caller as an activity
 * result. initBasicData reads the Input, initLayoutView uses its name for the title and hint and
 * makes the matching EditText visible, and onClick reads that same EditText again by the same
 * type. The Input is the state these steps share, so layout and click handling depend on
 * initBasicData having set it first.
 */
package com.jt169.tututrip.ui.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.Input
import com.jt169.tututrip.mvp.contracts.ICommonContracts
import com.jt169.tututrip.mvp.presenter.InputPresenter
import com.xuan.base.utils.ToastHelper
import com.xuan.base.utils.ValidatorUtils
import com.xuan.base.mvp.view.BaseActivity

class InputActivity :
    BaseActivity<ICommonContracts.IInputView, InputPresenter>(),
    ICommonContracts.IInputView {

    /**
     * Set only from the "inputContent" parcelable extra; if the intent has no extras it stays
     * unset and the first read of it, in initLayoutView, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mInput: Input

    override fun initBasicData() {
        if (intent != null && intent!!.getExtras()!=null) {
            // The !! throws if the extras exist but hold no "inputContent" entry.
            mInput = intent!!.getExtras()!!.getParcelable<Input>(
                "inputContent")!!;

        }
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector);
        setTopToolbarTitleColor(android.R.color.white);
        setTopToolbarTitle(mInput.name ?:"" )
        setTopToolbarRight1Text(R.string.text_complete, R.color.text_color_white_sel);
        val strFormat = getString(R.string.text_uninput_hint)
        // A null name is replaced by "", so the hint format always receives a string.
        val strHint = String.format(strFormat, mInput.name?:"")
        // the input type decides which field is shown
        when (mInput.type) {
            0 -> {
                findViewById<EditText>(R.id.etInputName).setVisibility(View.VISIBLE);
                findViewById<EditText>(R.id.etInputName).setHint(strHint);
            }
            1 -> {
                var etInputId: EditText = findViewById<EditText>(R.id.etInputId);
                etInputId.setVisibility(View.VISIBLE);
                etInputId.setHint(strHint);
            }
            4 -> {
                var etNumber: EditText = findViewById<EditText>(R.id.etInputNumber);
                etNumber.setVisibility(View.VISIBLE);
                etNumber.setHint(strHint)
            }
            5 -> {
                var etPrice: EditText = findViewById<EditText>(R.id.etInputPrice);
                etPrice.setVisibility(View.VISIBLE);
                etPrice.setHint(strHint)
            }
            6 -> {
                var etCarId:EditText = findViewById<EditText>(R.id.etInputCarId);
                etCarId.setVisibility(View.VISIBLE)
                etCarId.setHint(strHint);
            }

        }
    }

    override fun refreshNewData() {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_input;
    }


    override fun onClick(v: View?) {
        var intent: Intent = Intent();
        val bundle: Bundle = Bundle();
        // A null view throws on the !!; any click other than the right toolbar button is passed on
        // to BaseActivity.
        when (v!!.id) {
            R.id.btnTopToolbarRight1 ->{
                // Stays empty when the type matches no branch, so for type 2 the screen still
                // finishes with RESULT_OK and an empty "inputResult".
                var inputResult: String = ""
                // Each branch reads the EditText that initLayoutView revealed for the type; an
                // empty field, or for type 1 text that fails ValidatorUtils.isId18, shows a toast
                // and returns, so the screen stays open with no result set.
                when (mInput.type) {
                    0 -> {
                        if (findViewById<EditText>(R.id.etInputName).getText()
                                .toString().isEmpty()
                        ) {
                            ToastHelper.show(R.string.join_info_tip_name_unfill);
                            return;
                        } else {
                            inputResult =
                                findViewById<EditText>(R.id.etInputName).getText().toString()
                        }
                    }
                    1 -> {
                        if (findViewById<EditText>(R.id.etInputId).getText().toString()
                                .isEmpty()
                        ) {
                            ToastHelper.show(R.string.join_info_tip_id_unfill);
                            return;
                        } else if (!ValidatorUtils.isId18(
                                findViewById<EditText>(R.id.etInputId).getText().toString()
                            )
                        ) {
                            ToastHelper.show(R.string.text_tip_id18_error)
                            return;
                        } else {
                            inputResult =
                                findViewById<EditText>(R.id.etInputId).getText().toString()
                        }
                    }
                    4 -> {
                        if (findViewById<EditText>(R.id.etInputNumber).getText()
                                .toString().isEmpty()
                        ) {
                            ToastHelper.show(R.string.join_info_tip_number_unfill);
                            return;
                        } else {
                            inputResult =
                                findViewById<EditText>(R.id.etInputNumber).getText()
                                    .toString()
                        }
                    }
                    5 -> {
                        if (findViewById<EditText>(R.id.etInputPrice).getText().toString()
                                .isEmpty()
                        ) {
                            ToastHelper.show(R.string.join_info_tip_price_unfill);
                            return;
                        } else {
                            inputResult =
                                findViewById<EditText>(R.id.etInputPrice).getText().toString()
                        }
                    }
                    6 -> {
                        if (findViewById<EditText>(R.id.etInputCarId).getText()
                                .toString().isEmpty()
                        ) {
                            ToastHelper.show(R.string.join_info_tip_car_id_unfill);
                            return;
                        } else {
                            inputResult =
                                findViewById<EditText>(R.id.etInputCarId).getText()
                                    .toString()
                        }
                    }

                }
                bundle.putString("inputResult", inputResult);
                intent.putExtras(bundle);
                // The result is set before finish so the launching activity receives the text
                // under the "inputResult" key together with RESULT_OK.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        else ->{
            super.onClick(v)
        }
        }
    }
}
