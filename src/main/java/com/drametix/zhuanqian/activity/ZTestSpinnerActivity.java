/*
 * Links two spinners so that picking a province fills the city spinner with that province's
 * cities, and picking a city shows its name in a long toast. onCreate gives the city spinner no
 * adapter. Its list comes only from the province listener, which builds and installs a new adapter
 * on every province selection.
 */
package com.drametix.zhuanqian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.drametix.zhuanqian.R;

public class ZTestSpinnerActivity extends Activity {
    private Spinner spinProvince = null;
    private Spinner spinCity = null;

    //定义各省的城市
    private String[][] arrCity = new String[][] {
            {"郑州","开封","洛阳","安阳"},
            {"石家庄","保定","邯郸","张家口"},
            {"济南","青岛","烟台","日照"},
            {"太原","晋中","吕梁","临汾"}
    };

    /**
     * A new adapter is built on each province change instead of updating this one in place.
     */
    private ArrayAdapter<CharSequence> adapterCity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_test_spinner_activity);

        //找到省市的下拉单
        spinProvince = (Spinner)super.findViewById(R.id.province);
        spinCity =(Spinner) super.findViewById(R.id.city);
        //判断省的选项是否变化
        spinProvince.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        //判断城市的选项是否变化
        spinCity.setOnItemSelectedListener(new CityOnItemSelectedListener());
    }

    /**省选项改变的监听*/
    private class ProvOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        /**
         * Setting a new adapter resets the city spinner to its first item, which fires the city
         * listener again.
         */
        public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
            // For example, position 2 picks the third row, and its four names become the city
            // list.
            String [] items = arrCity[position];
            //创建适配器
            adapterCity = new ArrayAdapter<CharSequence>(ZTestSpinnerActivity.this,android.R.layout.select_dialog_item,items);

            //将适配器为下拉单赋值
            spinCity.setAdapter(adapterCity);
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**城市选项改变的监听*/
    private class CityOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
            //得到选中的城市并提示
            String sInfo = adapter.getItemAtPosition(position).toString();
            Toast.makeText(getApplicationContext(), sInfo, Toast.LENGTH_LONG).show();
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
