/*
 * Shows a three-level region picker built with OptionsPickerBuilder, with fixed cancel and title
 * texts and a title color taken from resources. The lists are nested by index: options2Items[i]
 * holds the children of options1Items[i], and options3Items[i][j] holds those of
 * options2Items[i][j]. The chosen indices are reported through the caller's
 * OnOptionsSelectListener.
 */
package com.sylelio.client.app.util

import androidx.fragment.app.FragmentActivity

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.sylelio.client.app.R
import com.sylelio.client.app.model.CityModel

object PickerUtil {

    fun cityPicker(
        activity: FragmentActivity,
        options1Items: List<CityModel>,
        options2Items: List<List<CityModel>>,
        options3Items: List<List<List<CityModel>>>,
        option1: Int,
        option2: Int,
        option3: Int,
        listener: OnOptionsSelectListener
    ) {
        val pvCustomOptions: OptionsPickerView<CityModel> = OptionsPickerBuilder(activity, listener)
            .setCancelText("取消")
            .setTitleText("选择地区")
            .setTitleColor(BaseViewUtil.getColor(activity.resources, R.color.black_33))
            .setSelectOptions(option1, option2, option3)
            .build<CityModel>()
        // The data is attached to the built view and must be in place before show.
        pvCustomOptions.setPicker(options1Items, options2Items, options3Items)
        pvCustomOptions.show()
    }

    fun cityPicker(
        activity: FragmentActivity,
        options1Items: List<CityModel>,
        options2Items: List<List<CityModel>>,
        options3Items: List<List<List<CityModel>>>,
        listener: OnOptionsSelectListener
    ) {
        val pvCustomOptions: OptionsPickerView<CityModel> = OptionsPickerBuilder(activity, listener)
            .setCancelText("取消")
            .setTitleText("选择地区")
            .setTitleColor(BaseViewUtil.getColor(activity.resources, R.color.black_33))
            .build<CityModel>()
        pvCustomOptions.setPicker(options1Items, options2Items, options3Items)
        pvCustomOptions.show()
    }
}
