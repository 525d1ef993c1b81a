/*
 * Shows a driver sign-up form, prefilled from the cached login result, and sends the finished
 * application through the presenter. initBasicData copies the stored driver details into string
 * fields, and initLayoutView mirrors them into the views and wires every row's click. Edits come
 * back through three routes: InputActivity results, date and option pickers, and camera or gallery
 * photos that the presenter turns into Base64. These all write the same fields the views show. On
 * commit, the fields are validated, packed into a DriverApply, serialized by the presenter,
 * uploaded, and on success the screen closes.
 */
package com.jt169.tututrip.ui.join.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.dalnebex.rximagepicker.core.RxImagePicker
import com.dalnebex.rximagepicker.entity.PickerResult
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.City
import com.jt169.tututrip.bean.DriverApply
import com.jt169.tututrip.bean.Input
import com.jt169.tututrip.bean.VerifyLoginEntity
import com.jt169.tututrip.mvp.contracts.IJoinContracts
import com.jt169.tututrip.mvp.presenter.JoinInfoPresenter
import com.jt169.tututrip.ui.common.InputActivity
import com.jt169.tututrip.utils.ActivityUtils
import com.jt169.tututrip.utils.LoginInfoHolder
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.base.BindViewHolder
import com.timmy.tdialog.base.TBaseAdapter
import com.timmy.tdialog.list.TListDialog
import com.xuan.base.loader.GlideBannerImageLoader
import com.xuan.base.mvp.view.BaseActivity
import com.xuan.base.picker.PickerConfig
import com.xuan.base.utils.ColorHelper
import com.xuan.base.utils.ToastHelper
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_join_info.*
import java.text.SimpleDateFormat
import java.util.Calendar

@SuppressLint("SimpleDateFormat")
class JoinInfoActivity : BaseActivity<IJoinContracts.IJoinInfoView, JoinInfoPresenter>(),
    IJoinContracts.IJoinInfoView {


    /**
     * Chooses which photo slot the next camera or gallery result and the next image2Base64Success
     * fill. true means the driver photo and false means the driving-licence photo. It is set by
     * the row click just before showPhotoDialog.
     */
    private var isDriverPhoto = true
    /**
     * Rebuilt on each selectDatePicker call and released in onDestroy.
     */
    private var mTimeBuilder: TimePickerBuilder? = null

    /**
     * Both date fields are stored and shown in this pattern after the picker edits them, for
     * example "2015-03-08".
     */
    private val mFormat = SimpleDateFormat("yyyy-MM-dd")

    /**
     * These strings are the single source of form values. They start as server values, the views
     * display them, and checkDriver, checkDrivingCar and the commit branch read them, never the
     * views. The exception is the plate suffix, which commit takes from tvJoinInfoCarId.
     */
    private lateinit var mDriverName: String
    private lateinit var mDriverId: String
    private lateinit var mFirstGetDate: String
    /**
     * "1" means joining with a car and "2" without, as showHaveCarJoin sets them. An empty string
     * means not chosen yet, which checkDriver rejects.
     */
    private lateinit var mJoinWithCar: String
    /**
     * mVehicleNo holds the plate's first character, picked from the prefix list. mVehicleNo2 holds
     * the rest, typed in InputActivity.
     */
    private lateinit var mVehicleNo: String
    private lateinit var mVehicleNo2: String
    private lateinit var mCarSeats: String
    private lateinit var mCarOwner: String
    private lateinit var mCarCertifyDate: String
    private lateinit var mCarVehiclePrice: String
    private lateinit var mCarVehicleWheel: String

    /**
     * Holds either a full image URL built from the server file name, an empty string when none
     * exists, or a Base64 string after the user picks a new photo. DriverApply receives whichever
     * is current.
     */
    private lateinit var mDriverPhoto: String
    private lateinit var mDrivingPhoto: String

    private lateinit var mLoginResult: VerifyLoginEntity.DataBean
    private lateinit var mAddressCode: String
    /**
     * Cached serialized application. When it is empty, commit rebuilds it; otherwise commit
     * uploads it as is.
     */
    private lateinit var mApplyJson: String

    private val mImgLoader = GlideBannerImageLoader()

    override fun bindLayout(): Int {
        return R.layout.activity_join_info
    }

    /**
     * Runs before initLayoutView, whose lateinit fields it must assign. A detail field that the
     * server sends as null fails here at the !! rather than later.
     */
    override fun initBasicData() {

        mLoginResult = LoginInfoHolder.getLoginResult()

        val infoBean = mLoginResult.detail!!
        mAddressCode = infoBean.address
        // An empty file name stays empty so the "uploaded" label and preview are skipped and
        // checkDriver still demands a photo.
        mDriverPhoto = if (infoBean.driverLicensePhoto!!.isNotEmpty()) {
            "https://images.example/upload/image/" + infoBean.driverLicensePhoto!!
        } else {
            ""
        }
        mDriverName = infoBean.driverName!!
        mDriverId = infoBean.idNo!!
        mFirstGetDate = infoBean.getDriverLicenseDate!!
        mCarSeats = infoBean.seats
        mCarOwner = infoBean.ownerName!!
        mJoinWithCar = infoBean.joinWithCar!!
        mCarCertifyDate = infoBean.certifyDateA!!
        mCarVehiclePrice = infoBean.vehiclePriceWithTax!!
        mCarVehicleWheel = infoBean.vehicleWheelBase!!
        mDrivingPhoto = if (infoBean.drivingLicensePhoto!!.isNotEmpty()) {
            "https://images.example/upload/image/" + infoBean.drivingLicensePhoto!!
        } else {
            ""
        }
        // Starts empty so the first commit always builds the JSON through the presenter.
        mApplyJson = ""
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarTitle(R.string.join_info_page_title)
        setTopToolbarTitleColor(android.R.color.white)

        // Every row shares this activity as listener. onClick tells them apart by view id.
        llaytJoinInfoCity.setOnClickListener(this@JoinInfoActivity)
        llaytJoinInfoDriverName.setOnClickListener(this@JoinInfoActivity)
        llaytJoinInfoDriverId.setOnClickListener(this@JoinInfoActivity)
        llaytJoinInfoFirstGetDate.setOnClickListener(this@JoinInfoActivity)
        llaytJoinInfoHaveCar.setOnClickListener(this@JoinInfoActivity)
        llaytJoinInfoPhoto.setOnClickListener(this@JoinInfoActivity)
        llaytJoinInfoCarId.setOnClickListener(this@JoinInfoActivity)
        btnJoinInfoCarId.setOnClickListener(this@JoinInfoActivity)
        llaytJoinInfoCarSeats.setOnClickListener(this@JoinInfoActivity)
        llaytJoinInfoCarOwner.setOnClickListener(this@JoinInfoActivity)
        llaytJoinInfoCarCertifyDate.setOnClickListener(this@JoinInfoActivity)
        llaytJoinInfoCarVehicleRice.setOnClickListener(this@JoinInfoActivity)
        llaytJoinInfoCarVehicleWheel.setOnClickListener(this@JoinInfoActivity)
        llaytJoinInfoDrivingPhoto.setOnClickListener(this@JoinInfoActivity)

        // The audit state decides the commit button's label and whether it is clickable. State 3
        // disables the button and attaches no listener, so an application under review cannot be
        // resent. States 1, 2 and 4 to 7 keep it clickable. Any other value leaves the layout's
        // label and attaches no listener here.
        val driverInfo = mLoginResult.detail!!
        when (driverInfo.auditingStatus!!.state) {
            1 -> {
                btnJoinInfoCommit.text = "信息未提交"
                btnJoinInfoCommit.setOnClickListener(this@JoinInfoActivity)
            }
            2 -> {
                btnJoinInfoCommit.text = "信息已提交"
                btnJoinInfoCommit.setOnClickListener(this@JoinInfoActivity)
            }
            3 -> {
                btnJoinInfoCommit.isEnabled = false
                btnJoinInfoCommit.text = "申请审核中"
            }
            4 -> {
                btnJoinInfoCommit.text = "初步审核通过"
                btnJoinInfoCommit.setOnClickListener(this@JoinInfoActivity)
            }
            5 -> {
                btnJoinInfoCommit.text = "审核通过"
                btnJoinInfoCommit.setOnClickListener(this@JoinInfoActivity)
            }
            6 -> {
                btnJoinInfoCommit.text = "审核未通过"
                btnJoinInfoCommit.setOnClickListener(this@JoinInfoActivity)
            }
            7 -> {
                btnJoinInfoCommit.text = "审核过期"
                btnJoinInfoCommit.setOnClickListener(this@JoinInfoActivity)
            }
        }
        // The city row shows the server's readable address only when a code exists. The code
        // itself is what gets submitted.
        if (mAddressCode.isNotEmpty()) {
            tvJoinInfoCity.text = driverInfo.addressDetail!!
        }

        if (mDriverName.isNotEmpty()) {
            tvJoinInfoDriverName.text = mDriverName
        }
        if (mDriverId.isNotEmpty()) {
            tvJoinInfoDriverId.text = mDriverId
        }
        if (mDriverPhoto.isNotEmpty()) {
            tvJoinInfoPhoto.text = getString(R.string.text_uploaded)
            mImgLoader.displayImage(this, mDriverPhoto, ivJoinInfoPhoto)
        }
        if (mDrivingPhoto.isNotEmpty()) {
            tvJoinInfoDrivingPhoto.text = getString(R.string.text_uploaded)
            mImgLoader.displayImage(this, mDrivingPhoto, ivJoinInfoDrivingPhoto)
        }

        // The array is read by position: index 1 is "with car" and index 0 is "without". This
        // matches showHaveCarJoin, and the vehicle section is shown only for "1".
        if (mJoinWithCar.isNotEmpty()) {
            val haveCarOptions = resources.getStringArray(R.array.join_info_have_car_arr)
            if (mJoinWithCar == "1") {
                tvJoinInfoHaveCar.text = haveCarOptions[1]
                llaytJoinInfoDriving.visibility = View.VISIBLE
            } else {
                tvJoinInfoHaveCar.text = haveCarOptions[0]
                llaytJoinInfoDriving.visibility = View.GONE
            }
        }

        // Only the first 10 characters are shown, which is the yyyy-MM-dd part of a longer server
        // timestamp.
        if (mFirstGetDate.isNotEmpty()) {
            tvJoinInfoFirstGetDate.text = mFirstGetDate.substring(0, 10)
        }

        // Splits a stored plate into a one-character prefix on the button and the remainder in the
        // text view. For example, "X12345" becomes "X" and "12345". With no plate, the prefix
        // falls back to the button's layout text and the suffix is empty, which checkDrivingCar
        // rejects.
        if (driverInfo.vehicleNo!!.isNotEmpty()) {
            btnJoinInfoCarId.text = driverInfo.vehicleNo!!.substring(0, 1)
            tvJoinInfoCarId.text = driverInfo.vehicleNo!!.substring(1, driverInfo.vehicleNo!!.length)
            mVehicleNo = btnJoinInfoCarId.text.toString()
            mVehicleNo2 = tvJoinInfoCarId.text.toString()
        } else {
            mVehicleNo = btnJoinInfoCarId.text.toString()
            mVehicleNo2 = ""
        }
        if (mCarSeats.isNotEmpty()) {
            tvJoinInfoCarSeats.text = mCarSeats
        }
        if (mCarOwner.isNotEmpty()) {
            tvJoinInfoCarOwner.text = mCarOwner
        }
        if (mCarCertifyDate.isNotEmpty()) {
            tvJoinInfoCarCertifyDate.text = mCarCertifyDate.substring(0, 10)
        }
        if (mCarVehiclePrice.isNotEmpty()) {
            tvJoinInfoCarVehicleRice.text = mCarVehiclePrice
        }
        if (mCarVehicleWheel.isNotEmpty()) {
            tvJoinInfoCarVehicleWheel.text = mCarVehicleWheel
        }
    }

    /**
     * Receives the text typed in InputActivity under the "inputResult" extra. The request code
     * picks the field and view to update. A cancelled input (not RESULT_OK) changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                INPUT_NAME -> {
                    mDriverName = data!!.extras!!.getString("inputResult")!!
                    tvJoinInfoDriverName.text = mDriverName
                }
                INPUT_ID -> {
                    mDriverId = data!!.extras!!.getString("inputResult")!!
                    tvJoinInfoDriverId.text = mDriverId
                }
                INPUT_CAR_ID -> {
                    mVehicleNo2 = data!!.extras!!.getString("inputResult")!!
                    tvJoinInfoCarId.text = mVehicleNo2
                }
                INPUT_CAR_SEATS -> {
                    mCarSeats = data!!.extras!!.getString("inputResult")!!
                    tvJoinInfoCarSeats.text = mCarSeats
                }
                INPUT_CAR_OWNER -> {
                    mCarOwner = data!!.extras!!.getString("inputResult")!!
                    tvJoinInfoCarOwner.text = mCarOwner
                }
                INPUT_CAR_RICE -> {
                    mCarVehiclePrice = data!!.extras!!.getString("inputResult")!!
                    tvJoinInfoCarVehicleRice.text = mCarVehiclePrice
                }
                INPUT_CAR_WHEEL -> {
                    mCarVehicleWheel = data!!.extras!!.getString("inputResult")!!
                    tvJoinInfoCarVehicleWheel.text = mCarVehicleWheel
                }
            }
        }
    }

    /**
     * Called by the presenter after onClick asks for cities. cityNames is built in the same order
     * as cities, so the picker's first-level index options1 maps straight back to the city whose
     * code is stored.
     */
    override fun getCitiesSuccess(cities: ArrayList<City>) {
        val cityNames = ArrayList<String>()
        for (city in cities) {
            cityNames.add(city.name!!)
        }
        val optDialog = OptionsPickerBuilder(this@JoinInfoActivity, OnOptionsSelectListener { options1, _, _, _ ->
            //返回的分别是三个级别的选中位置
            mAddressCode = cities[options1].code!!
            tvJoinInfoCity.text = cities[options1].name
        })
            .setSubmitColor(ColorHelper.getColor(this, R.color.colorYellow))
            .setCancelColor(ColorHelper.getColor(this, R.color.colorYellow))
            .setTitleBgColor(ColorHelper.getColor(this, R.color.colorTheme))
            .setTitleText(getString(R.string.join_info_select_city))
            .build()
        optDialog.setPicker(cityNames)
        optDialog.show()
    }

    /**
     * The isDriverPhoto flag, set when the row was clicked, decides which field takes the Base64
     * string. The string replaces any earlier URL, so the new image is what gets submitted.
     */
    override fun image2Base64Success(base64Code: String?) {
        if (isDriverPhoto) {
            mDriverPhoto = base64Code ?: ""
            tvJoinInfoPhoto.text = getString(R.string.text_uploaded)
        } else {
            mDrivingPhoto = base64Code ?: ""
            tvJoinInfoDrivingPhoto.text = getString(R.string.text_uploaded)
        }
    }

    /**
     * First step of the presenter's serialization callback pair. It only stores the JSON, and
     * apply2JsonComplete then uploads it.
     */
    override fun apply2JsonSUccess(applyJson: String?) {
        mApplyJson = applyJson ?: ""
    }

    /**
     * Runs after apply2JsonSUccess, so mApplyJson holds the fresh JSON when it is uploaded.
     */
    override fun apply2JsonComplete() {
        pPresenter!!.uploadDriverApply(mApplyJson)
        // Built anew on the next commit, so fields edited after a failed upload are sent
        mApplyJson = ""
    }

    /**
     * Removes this screen from the activity list before finish so the list does not keep a
     * finished activity.
     */
    override fun uploadDriverApplySuccess() {
        ToastHelper.showShort(R.string.join_info_tip_uploaded)
        ActivityUtils.removeActivity(this@JoinInfoActivity)
        finish()
    }

    override fun refreshNewData() {
    }

    override fun initLoading(): Int {
        return R.layout.dialog_loading
    }

    /**
     * Routes every wired view. Text fields open InputActivity with a title and a numeric mode plus
     * a request code, dates open the time picker, and choice rows open bottom lists. Any other id
     * goes to the base class.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.llaytJoinInfoCity -> {
                pPresenter!!.getCities()
            }
            R.id.llaytJoinInfoDriverName -> {
                val inputTitle = getString(R.string.join_info_driver_name)
                val inputContent = Input(inputTitle, 0)
                openInputActivity(inputContent, INPUT_NAME)
            }
            R.id.llaytJoinInfoDriverId -> {
                val inputTitle = getString(R.string.join_info_driver_id)
                val inputContent = Input(inputTitle, 1)
                openInputActivity(inputContent, INPUT_ID)
            }
            R.id.llaytJoinInfoFirstGetDate -> {
                selectDatePicker(true)
            }
            R.id.llaytJoinInfoHaveCar -> {
                showHaveCarJoin()
            }
            // The flag is set before the dialog opens because both the picker result and the later
            // Base64 callback read it.
            R.id.llaytJoinInfoPhoto -> {
                isDriverPhoto = true
                showPhotoDialog()
            }
            R.id.llaytJoinInfoCarId -> {
                val inputTitle = getString(R.string.join_info_car_id)
                val inputContent = Input(inputTitle, 6)
                openInputActivity(inputContent, INPUT_CAR_ID)
            }
            R.id.llaytJoinInfoCarSeats -> {
                val inputTitle = getString(R.string.join_info_seats)
                val inputContent = Input(inputTitle, 4)
                openInputActivity(inputContent, INPUT_CAR_SEATS)
            }
            R.id.llaytJoinInfoCarOwner -> {
                val inputTitle = getString(R.string.join_info_car_owner)
                val inputContent = Input(inputTitle, 0)
                openInputActivity(inputContent, INPUT_CAR_OWNER)
            }
            R.id.llaytJoinInfoCarCertifyDate -> {
                selectDatePicker(false)
            }
            R.id.llaytJoinInfoCarVehicleRice -> {
                val inputTitle = getString(R.string.join_info_vehicle_rice)
                val inputContent = Input(inputTitle, 5)
                openInputActivity(inputContent, INPUT_CAR_RICE)
            }
            R.id.llaytJoinInfoCarVehicleWheel -> {
                val inputTitle = getString(R.string.join_info_vehicle_wheel)
                val inputContent = Input(inputTitle, 4)
                openInputActivity(inputContent, INPUT_CAR_WHEEL)
            }
            R.id.llaytJoinInfoDrivingPhoto -> {
                isDriverPhoto = false
                showPhotoDialog()
            }
            // Bottom list of plate prefixes from resources. The chosen entry becomes both the
            // button text and mVehicleNo, and is joined to the suffix at commit.
            R.id.btnJoinInfoCarId -> {
                val carIds = resources.getStringArray(R.array.join_info_have_car_ids)
                TListDialog.Builder(supportFragmentManager)
                    .setGravity(Gravity.BOTTOM)
                    .setScreenWidthAspect(this, 1.0f)
                    .setScreenHeightAspect(this, 0.5f)
                    .setAdapter(object : TBaseAdapter<String>(R.layout.item_btm_option, carIds.toList()) {
                        override fun onBind(holder: BindViewHolder?, position: Int, item: String?) {
                            holder?.setText(R.id.tvBtmOption, carIds[position])
                        }
                    })
                    .setOnAdapterItemClickListener(object : TBaseAdapter.OnAdapterItemClickListener<Any> {
                        override fun onItemClick(viewHolder: BindViewHolder?, pos: Int, item: Any?, dialog: TDialog?) {
                            btnJoinInfoCarId.text = carIds[pos]
                            mVehicleNo = carIds[pos]
                            dialog!!.dismiss()
                        }
                    })
                    .create()
                    .show()
            }
            // Driver fields are always checked. Vehicle fields are checked only when joining with
            // a car. The first missing field shows a toast and stops the commit.
            R.id.btnJoinInfoCommit -> {
                if (!checkDriver()) {
                    return
                }
                if (mJoinWithCar == "1") {
                    if (!checkDrivingCar()) {
                        return
                    }
                }
                // Vehicle values are sent as null when joining without a car, even if fields were
                // filled earlier. The plate is the prefix plus the suffix view's current text, for
                // example "X" + "12345".
                if (mApplyJson.isEmpty()) {
                    val account = mLoginResult.detail!!.account
                    val userId = mLoginResult.detail!!.userId
                    val mobile = mLoginResult.detail!!.driverPhone
                    val licencePhoto = if (mJoinWithCar == "1") mDrivingPhoto else null
                    val vehicleNo = if (mJoinWithCar == "1") mVehicleNo + tvJoinInfoCarId.text else null
                    val seats = if (mJoinWithCar == "1") mCarSeats else null
                    val owner = if (mJoinWithCar == "1") mCarOwner else null
                    val certifyDateA = if (mJoinWithCar == "1") mCarCertifyDate else null
                    val vehiclePriceWithTax = if (mJoinWithCar == "1") mCarVehiclePrice else null
                    val vehicleWheelBase = if (mJoinWithCar == "1") mCarVehicleWheel else null
                    val driverApply = DriverApply(
                        account,
                        userId,
                        mobile,
                        mAddressCode,
                        mDriverPhoto,
                        mDriverName,
                        mDriverId,
                        mFirstGetDate,
                        mJoinWithCar,
                        licencePhoto,
                        vehicleNo,
                        seats,
                        owner,
                        certifyDateA,
                        vehiclePriceWithTax,
                        vehicleWheelBase
                    )
                    // Starts the asynchronous path: apply2JsonSUccess, then apply2JsonComplete,
                    // which uploads.
                    pPresenter!!.apply2Json(driverApply)
                } else {
                    // Retries with the cached JSON. This branch is reached only while mApplyJson
                    // is non-empty between the two presenter callbacks, because apply2JsonComplete
                    // clears it.
                    pPresenter!!.uploadDriverApply(mApplyJson)
                }
            }
            else -> super.onClick(view)
        }
    }

    /**
     * The Input goes in as the "inputContent" parcelable, and the request code returns unchanged
     * to onActivityResult so the answer lands in the right field.
     */
    private fun openInputActivity(input: Input, requestCode: Int) {
        val intent = Intent()
        intent.setClass(this@JoinInfoActivity, InputActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("inputContent", input)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }

    /**
     * isDriver picks between the first-licence date and the vehicle certify date. It decides the
     * preselected day, the title and the field the choice is written to.
     */
    private fun selectDatePicker(isDriver: Boolean) {
        val startDate = Calendar.getInstance()
        val selectDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Calendar months start at 0, so this is January 1, 1900. The range ends at the current
        // moment, so future dates cannot be picked.
        startDate.set(1900, 0, 1)
        if (isDriver) {
            if (mFirstGetDate.isNotEmpty()) {
                // parse(String) reads from the start of the text and ignores trailing characters,
                // so a longer server timestamp still gives its date. An empty field keeps today as
                // the preselected day.
                selectDate.time = mFormat.parse(mFirstGetDate)
            }
        } else {
            if (mCarCertifyDate.isNotEmpty()) {
                selectDate.time = mFormat.parse(mCarCertifyDate)
            }
        }
        // The listener captures isDriver, so the builder is created for every call
        mTimeBuilder = TimePickerBuilder(this@JoinInfoActivity, OnTimeSelectListener { date, _ ->
            if (isDriver) {
                mFirstGetDate = mFormat.format(date)
                tvJoinInfoFirstGetDate.text = mFormat.format(date)
            } else {
                mCarCertifyDate = mFormat.format(date)
                tvJoinInfoCarCertifyDate.text = mFormat.format(date)
            }
        })
            .setSubmitColor(ColorHelper.getColor(this, R.color.colorYellow))
            .setCancelColor(ColorHelper.getColor(this, R.color.colorYellow))
            .setTitleBgColor(ColorHelper.getColor(this, R.color.colorTheme))
            .setTitleText(getString(if (isDriver) R.string.join_info_first_get_date else R.string.join_info_car_certify_date))
            .isDialog(true)
        // The picker is a dialog, so the choice is applied only through the listener above.
        mTimeBuilder!!.setDate(selectDate)
            .setRangDate(startDate, endDate)
            .build()
            .show()
    }

    /**
     * Position 0 means no car: it stores "2" and hides the vehicle section. Position 1 stores "1"
     * and shows it. This matches how initLayoutView reads the same array.
     */
    private fun showHaveCarJoin() {
        val haveCarOptions = resources.getStringArray(R.array.join_info_have_car_arr)
        TListDialog.Builder(supportFragmentManager)
            .setGravity(Gravity.BOTTOM)
            .setScreenWidthAspect(this, 1.0f)
            .setAdapter(object : TBaseAdapter<String>(R.layout.item_btm_option, haveCarOptions.toList()) {
                override fun onBind(holder: BindViewHolder?, position: Int, item: String?) {
                    holder?.setText(R.id.tvBtmOption, haveCarOptions[position])
                }
            })
            .setOnAdapterItemClickListener(object : TBaseAdapter.OnAdapterItemClickListener<Any> {
                override fun onItemClick(viewHolder: BindViewHolder?, pos: Int, item: Any?, dialog: TDialog?) {
                    when (pos) {
                        0 -> {
                            mJoinWithCar = "2"
                            llaytJoinInfoDriving.visibility = View.GONE
                        }
                        1 -> {
                            mJoinWithCar = "1"
                            llaytJoinInfoDriving.visibility = View.VISIBLE
                        }
                    }
                    tvJoinInfoHaveCar.text = haveCarOptions[pos]
                    dialog!!.dismiss()
                }
            })
            .create()
            .show()
    }

    /**
     * Position 0 opens the camera and position 1 the gallery. The dialog closes after either.
     */
    private fun showPhotoDialog() {
        val photoOptions = resources.getStringArray(R.array.text_photo_type_arr)
        TListDialog.Builder(supportFragmentManager)
            .setGravity(Gravity.BOTTOM)
            .setScreenWidthAspect(this, 1.0f)
            .setAdapter(object : TBaseAdapter<String>(R.layout.item_btm_option, photoOptions.toList()) {
                override fun onBind(holder: BindViewHolder?, position: Int, item: String?) {
                    holder?.setText(R.id.tvBtmOption, photoOptions[position])
                }
            })
            .setOnAdapterItemClickListener(object : TBaseAdapter.OnAdapterItemClickListener<Any> {
                override fun onItemClick(viewHolder: BindViewHolder?, pos: Int, item: Any?, dialog: TDialog?) {
                    when (pos) {
                        0 -> {
                            openCamera()
                        }
                        1 -> {
                            openGallery()
                        }
                    }
                    dialog!!.dismiss()
                }
            })
            .create()
            .show()
    }

    /**
     * Fields are checked in on-screen order, so the toast names the first gap. Returns true only
     * when all six are non-empty.
     */
    private fun checkDriver(): Boolean {
        //地址
        if (mAddressCode.isEmpty()) {
            ToastHelper.showShort(R.string.join_info_tip_city_unselect)
            return false
        }
        //驾驶员姓名
        if (mDriverName.isEmpty()) {
            ToastHelper.showShort(R.string.join_info_tip_name_unfill)
            return false
        }
        //驾驶员身份证
        if (mDriverId.isEmpty()) {
            ToastHelper.showShort(R.string.join_info_tip_id_unfill)
            return false
        }
        //初领驾驶证时间
        if (mFirstGetDate.isEmpty()) {
            ToastHelper.showShort(R.string.join_info_tip_first_date_unselect)
            return false
        }
        //是否带车加盟
        if (mJoinWithCar.isEmpty()) {
            ToastHelper.showShort(R.string.join_info_tip_have_car_unselect)
            return false
        }

        //驾驶员证件照
        if (mDriverPhoto.isEmpty()) {
            ToastHelper.showShort(R.string.join_info_tip_driver_photo_unupload)
            return false
        }
        return true
    }

    /**
     * Only the plate suffix, seats, owner and certify date are required here.
     */
    private fun checkDrivingCar(): Boolean {
        //车牌号
        if (mVehicleNo2.isEmpty()) {
            ToastHelper.showShort(R.string.join_info_tip_car_id_unfill)
            return false
        }
        //座位数
        if (mCarSeats.isEmpty()) {
            ToastHelper.showShort(R.string.join_info_tip_car_seats_unfill)
            return false
        }
        //车辆所有人
        if (mCarOwner.isEmpty()) {
            ToastHelper.showShort(R.string.join_info_tip_car_owner_unfill)
            return false
        }
        //车辆初登日期
        if (mCarCertifyDate.isEmpty()) {
            ToastHelper.showShort(R.string.join_info_tip_car_certify_date_unselect)
            return false
        }
        return true
    }

    /**
     * The camera result is previewed in the slot picked by isDriverPhoto, then passed to the
     * presenter for Base64 conversion. That conversion later calls image2Base64Success.
     */
    @SuppressLint("CheckResult")
    private fun openCamera() {
        val isPermissions =
            PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)
        // With the permission already held, the camera opens at once. Otherwise the same picker
        // flow runs inside permissionGranted after the tip dialog. A denial only shows a toast.
        if (isPermissions) {
            //有
            RxImagePicker.create(PickerConfig::class.java).openCamera(this)
                .subscribe(Consumer { imageResults: PickerResult ->

                    val uri = imageResults.uri

                    if (isDriverPhoto) {
                        mImgLoader.displayImage(this@JoinInfoActivity, uri, ivJoinInfoPhoto)
                    } else {
                        mImgLoader.displayImage(this@JoinInfoActivity, uri, ivJoinInfoDrivingPhoto)
                    }
                    pPresenter!!.image2Base64(this, uri)
                })
        } else {
            //没有
            val tipInfo = PermissionsUtil.TipInfo(
                getString(R.string.text_permissions_notice),
                getString(R.string.text_permissions_camera),
                getString(R.string.text_permissions_refused),
                getString(R.string.text_permissions_open)
            )
            PermissionsUtil.requestPermission(this, object : PermissionListener {
                override fun permissionDenied(permission: Array<String>) {
                    ToastHelper.showLong(R.string.text_permissions_camera)
                }

                override fun permissionGranted(permission: Array<String>) {
                    RxImagePicker.create(PickerConfig::class.java).openCamera(this@JoinInfoActivity)
                        .subscribe(Consumer { imageResults: PickerResult ->

                            val uri = imageResults.uri

                            if (isDriverPhoto) {
                                mImgLoader.displayImage(this@JoinInfoActivity, uri, ivJoinInfoPhoto)
                            } else {
                                mImgLoader.displayImage(this@JoinInfoActivity, uri, ivJoinInfoDrivingPhoto)
                            }
                            pPresenter!!.image2Base64(this@JoinInfoActivity, uri)
                        })
                }
            }, arrayOf(Manifest.permission.CAMERA), true, tipInfo)
        }
    }

    /**
     * Same flow as openCamera, but it picks from the gallery and is gated on
     * READ_EXTERNAL_STORAGE.
     */
    @SuppressLint("CheckResult")
    private fun openGallery() {
        val isPermissions =
            PermissionsUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (isPermissions) {
            //有
            RxImagePicker.create(PickerConfig::class.java).openGallery(this)
                .subscribe(Consumer { imageResults: PickerResult ->

                    val uri = imageResults.uri

                    if (isDriverPhoto) {
                        mImgLoader.displayImage(this@JoinInfoActivity, uri, ivJoinInfoPhoto)
                    } else {
                        mImgLoader.displayImage(this@JoinInfoActivity, uri, ivJoinInfoDrivingPhoto)
                    }
                    pPresenter!!.image2Base64(this, uri)
                })
        } else {
            //没有
            val tipInfo = PermissionsUtil.TipInfo(
                getString(R.string.text_permissions_notice),
                getString(R.string.text_permissions_external),
                getString(R.string.text_permissions_refused),
                getString(R.string.text_permissions_open)
            )
            PermissionsUtil.requestPermission(this, object : PermissionListener {
                override fun permissionDenied(permission: Array<String>) {
                    ToastHelper.showLong(R.string.text_permissions_external)
                }

                override fun permissionGranted(permission: Array<String>) {
                    RxImagePicker.create(PickerConfig::class.java).openGallery(this@JoinInfoActivity)
                        .subscribe(Consumer { imageResults: PickerResult ->

                            val uri = imageResults.uri

                            if (isDriverPhoto) {
                                mImgLoader.displayImage(this@JoinInfoActivity, uri, ivJoinInfoPhoto)
                            } else {
                                mImgLoader.displayImage(this@JoinInfoActivity, uri, ivJoinInfoDrivingPhoto)
                            }
                            pPresenter!!.image2Base64(this@JoinInfoActivity, uri)
                        })
                }
            }, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), true, tipInfo)
        }
    }

    /**
     * Drops the builder reference, whose listener captures this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTimeBuilder = null
    }

    /**
     * Request codes for InputActivity. Each one maps to a single field in onActivityResult, so the
     * values must stay distinct.
     */
    companion object {
        const val INPUT_NAME = 0x00
        const val INPUT_ID = 0x01
        const val INPUT_CAR_ID = 0x02
        const val INPUT_CAR_SEATS = 0x03
        const val INPUT_CAR_OWNER = 0x04
        const val INPUT_CAR_RICE = 0x05
        const val INPUT_CAR_WHEEL = 0x06
    }

}
