/*
 * Edits a receiver address: the user picks a province-city-area triple from a cascading picker and
 * types name, phone and street, and the confirm button passes a form map to the presenter's
 * saveAddress. The region tree is read from a JSON cache in preferences. When that cache is empty,
 * the presenter is asked to fetch it, and refreshCityList flattens the result into three parallel
 * lists and writes the cache back. onAttach must run before the picker or save can reach the
 * activity or presenter. The current*Code fields are the shared state: the picker and both
 * refreshAddress overloads write them, and confirm reads them.
 */
package com.sylelio.client.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.sylelio.client.app.R
import com.sylelio.client.app.model.AddressModel
import com.sylelio.client.app.model.CityGsonModel
import com.sylelio.client.app.model.CityModel
import com.sylelio.client.app.model.IntelligentModel
import com.sylelio.client.app.prsenter.AddressManagerPresenter
import com.sylelio.client.app.util.PickerUtil
import com.sylelio.client.app.util.SharedPreferencesUtil
import com.sylelio.client.app.util.ToastUtils
import com.google.gson.Gson

/**
 * Child views are looked up by id in onFinishInflate, so the inflated layout must contain every id
 * used here.
 */
class EditReceiverAddressView : ConstraintLayout {
    /**
     * Set only by refreshAddress(AddressModel); while non-null, confirm sends its address_id and
     * passes false as saveAddress's second argument.
     */
    private var addressModel: AddressModel? = null
    private var activity: FragmentActivity? = null
    private var presenter: AddressManagerPresenter? = null
    /**
     * cityList[p] holds the cities of province p, and areaList[p][c] holds the areas of city c in
     * that province; the picker relies on these indices lining up with provinceList.
     */
    private var cityGsonModel = CityGsonModel()

    /**
     * Region ids sent on save; confirm requires the province code, while a null country, city or
     * area code is simply dropped from the form.
     */
    private var currentCountryCode: String? = null
    private var currentProvinceCode: String? = null
    private var currentCityCode: String? = null
    private var currentAreaCode: String? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<TextView>(R.id.selectAreaText).setOnClickListener {
            hideKeyboard(findViewById<TextView>(R.id.selectAreaText))
            // With no regions loaded, this tap only loads them from the cache or asks the
            // presenter, so the user must tap again to open the picker.
            if (cityGsonModel.provinceList.isEmpty()) {
                getCityList()
                return@setOnClickListener
            }

            // Without an attached activity, no picker opens.
            activity?.let { a ->
                val selectAreaStr = findViewById<TextView>(R.id.selectAreaText).text.toString()
                var provinceIndex = 0
                var cityIndex = 0
                var areaIndex = 0
                // Preselect the picker positions from the area text currently shown
                if (selectAreaStr.isNotEmpty()) {
                    // The text has the form province-city-area, so "A-B-C" yields three names
                    // matched by region_name to find the start indices; any part that matches
                    // nothing keeps index 0.
                    val selectAreaStrArray = selectAreaStr.split("-")
                    if (selectAreaStrArray.isNotEmpty() && selectAreaStrArray[0].isNotEmpty()) {
                        var i = 0
                        while (i < cityGsonModel.provinceList.size) {
                            // City and area names are searched only inside a province whose name
                            // matched, and only when the text has those parts.
                            if (cityGsonModel.provinceList[i].region_name?.equals(selectAreaStrArray[0])!!) {
                                provinceIndex = i
                                if (selectAreaStrArray.size > 1 && selectAreaStrArray[1].isNotEmpty()) {
                                    var j = 0
                                    while (j < cityGsonModel.provinceList[provinceIndex].children!!.size) {
                                        if (cityGsonModel.provinceList[provinceIndex].children?.get(
                                                j
                                            )?.region_name.equals(selectAreaStrArray[1])
                                        ) {
                                            cityIndex = j
                                            if (selectAreaStrArray.size > 2 && selectAreaStrArray[2].isNotEmpty()) {
                                                var k = 0
                                                while (k < cityGsonModel.provinceList[provinceIndex].children?.get(
                                                        cityIndex
                                                    )?.children!!.size
                                                ) {
                                                    if (cityGsonModel.provinceList[provinceIndex].children?.get(
                                                            cityIndex
                                                        )?.children?.get(k)?.region_name.equals(selectAreaStrArray[2])
                                                    ) {
                                                        areaIndex = k
                                                        break
                                                    }
                                                    k++
                                                }
                                            }
                                        }
                                        j++
                                    }
                                }
                            }
                            i++
                        }
                    }
                }

                PickerUtil.cityPicker(
                    a,
                    cityGsonModel.provinceList,
                    cityGsonModel.cityList,
                    cityGsonModel.areaList,
                    provinceIndex,
                    cityIndex,
                    areaIndex
                ) { provinceIndex1, cityIndex1, areaIndex1, _ ->
                    val province = cityGsonModel.provinceList[provinceIndex1]
                    // Empty defaults mean a province without cities, or a city without areas,
                    // still produces a text with empty parts and null codes.
                    var city = CityModel()
                    var area = CityModel()
                    // An index outside the nested lists throws and is swallowed; a city found
                    // before the area lookup fails is kept.
                    try {
                        city = cityGsonModel.cityList[provinceIndex1][cityIndex1]
                        area = cityGsonModel.areaList[provinceIndex1][cityIndex1][areaIndex1]
                    } catch (e: Exception) {}

                    currentProvinceCode = province.region_id
                    currentCityCode = city.region_id
                    currentAreaCode = area.region_id
                    // Written in the same dash form that the parser above reads, so reopening the
                    // picker starts at this choice.
                    findViewById<TextView>(R.id.selectAreaText).text =
                        "${province.region_name}-${city.region_name ?: ""}-${area.region_name ?: ""}"
                }
            }
        }

        findViewById<TextView>(R.id.confirmView).setOnClickListener {
            // Checks run in order: region, then name, then phone. The first failure shows a toast
            // and stops the save.
            if (currentProvinceCode.isNullOrEmpty()) {
                ToastUtils.showToast(context, "请选择地址")
                return@setOnClickListener
            }

            val receiverName = findViewById<EditText>(R.id.receiverNameEdit).text.toString()
            if (receiverName.isEmpty()) {
                ToastUtils.showToast(context, "请输入收货人姓名")
                return@setOnClickListener
            }

            val contactNum = findViewById<EditText>(R.id.contactNumEdit).text.toString()
            if (contactNum.isEmpty()) {
                ToastUtils.showToast(context, "请输入联系电话")
                return@setOnClickListener
            }

            val receiverAddress = findViewById<EditText>(R.id.receiverAddressEdit).text.toString()
            // Sent as 1 or 0.
            val isDefault = if (findViewById<CheckBox>(R.id.setDefaultAddressCBox).isChecked) 1 else 0

            val params = mapOf(
                Pair("consignee", receiverName),
                Pair("mobile", contactNum),
                Pair("country", currentCountryCode),
                Pair("province", currentProvinceCode),
                Pair("city", currentCityCode),
                Pair("district", currentAreaCode),
                Pair("address", receiverAddress),
                Pair("is_default", isDefault),
                Pair("address_id", addressModel?.address_id)
            )

            // The second argument is true when no existing address was loaded. In that case
            // address_id is null; entries without a value are left out of the form.
            presenter?.saveAddress(params.mapNotNull { (k, v) -> v?.let { k to it } }.toMap(), addressModel == null)
        }

        // The country code is seeded from preferences. refreshCityList later sets it again.
        currentCountryCode = SharedPreferencesUtil.getCountryCode(context)
    }

    /**
     * Hides the soft keyboard for the window that holds the given view. The HIDE_NOT_ALWAYS flag
     * leaves a keyboard that was shown with SHOW_FORCED.
     */
    fun hideKeyboard(text: TextView) {
        val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(text.windowToken, (InputMethodManager.HIDE_NOT_ALWAYS))
    }

    /**
     * An empty "provinceList" cache triggers a presenter request and leaves cityGsonModel
     * unchanged; the data arrives later through refreshCityList.
     */
    private fun getCityList() {
        val cityListJson = SharedPreferencesUtil.getCityList(context, "provinceList")
        if (cityListJson.isEmpty()) {
            run {
                this.presenter?.getCityList()
            }
            return
        }

        // Replaces the whole model, including its three lists.
        this.cityGsonModel = Gson().fromJson(cityListJson, CityGsonModel::class.java)
    }

    /**
     * Call this with the host activity and presenter before the view is used. It also starts
     * loading regions.
     */
    fun onAttach(activity: FragmentActivity?, presenter: AddressManagerPresenter?) {
        this.activity = activity
        this.presenter = presenter
        getCityList()
    }

    /**
     * After this, the picker no longer opens and confirm runs its checks but sends nothing.
     */
    fun onDetach() {
        presenter = null
        activity = null
    }

    /**
     * A null argument is ignored. The address is kept, so later saves carry its address_id. The
     * checkbox is checked only when is_default is the string "1".
     */
    fun refreshAddress(addressModel: AddressModel?) {
        addressModel?.run {
            this@EditReceiverAddressView.addressModel = addressModel
            findViewById<EditText>(R.id.receiverNameEdit).setText(consignee ?: "")
            findViewById<EditText>(R.id.contactNumEdit).setText(mobile ?: "")
            findViewById<TextView>(R.id.selectAreaText).text =
                "${province_str ?: ""}-${city_str ?: ""}-${district_str ?: ""}"
            findViewById<EditText>(R.id.receiverAddressEdit).setText(address)
            findViewById<CheckBox>(R.id.setDefaultAddressCBox).isChecked = "1" == is_default

            currentProvinceCode = province
            currentCityCode = city
            currentAreaCode = district
        }
    }

    /**
     * Unlike the other overload, this leaves addressModel and the default checkbox as they were,
     * and the street field takes get$4's regionName.
     */
    fun refreshAddress(intelligentModel: IntelligentModel?) {
        intelligentModel?.run {
            findViewById<EditText>(R.id.receiverNameEdit).setText(name ?: "")
            findViewById<EditText>(R.id.contactNumEdit).setText(mobile ?: "")
            findViewById<TextView>(R.id.selectAreaText).text =
                "${detail?.`get$1`()?.regionName ?: ""}-${detail?.`get$2`()?.regionName ?: ""}-${detail?.`get$3`()?.regionName ?: ""}"
            findViewById<EditText>(R.id.receiverAddressEdit).setText(detail?.`get$4`()?.regionName)

            currentProvinceCode = detail?.`get$1`()?.regionId
            currentCityCode = detail?.`get$2`()?.regionId
            currentAreaCode = detail?.`get$3`()?.regionId
        }
    }

    /**
     * Rebuilds the lists from the children of data[0], treating each child as a province. Null or
     * empty data leaves the lists empty, and that empty model is still cached.
     */
    fun refreshCityList(data: List<CityModel>?) {
        cityGsonModel.provinceList.clear()
        cityGsonModel.cityList.clear()
        cityGsonModel.areaList.clear()

        data?.takeIf { it.isNotEmpty() }?.run {
            get(0).children?.forEach { province ->
                currentCountryCode = province.parent_id
                // A null parent_id is stored as "1".
                SharedPreferencesUtil.putCountryCode(context, province.parent_id ?: "1")
                cityGsonModel.provinceList.add(province)

                val cList = ArrayList<CityModel>()
                // A city list is added for each province even when it has no children, which keeps
                // cityList and areaList aligned with provinceList.
                cityGsonModel.cityList.add(cList)

                val aList = ArrayList<ArrayList<CityModel>>()
                cityGsonModel.areaList.add(aList)

                province.children?.run {
                    forEach { c ->
                        cList.add(c)
                        val thisAList = ArrayList<CityModel>()
                        // One area list is added per city, so areaList[p][c] matches
                        // cityList[p][c].
                        aList.add(thisAList)

                        c.children?.run {
                            forEach { a ->
                                thisAList.add(a)
                            }
                        }
                    }
                }
            }
        }

        // getCityList reads this cache on the next attach, so the presenter is not asked again.
        val json = Gson().toJson(cityGsonModel)
        SharedPreferencesUtil.setCityList(context, "provinceList", json)
    }
}
