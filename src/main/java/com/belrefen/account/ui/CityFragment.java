/*
 * Lets the user pick a province from a fixed resource list, either by tapping the list or by
 * choosing from an auto-complete search box, while a location client fills in the detected
 * province. initData finds the views, loads cityNames, wires the search box, registers the
 * location listener and builds the selection list before it starts locating. The list, its adapter
 * and the search click listener all index into cityNames. Picking a city marks its row, stores the
 * name in the UserInfo singleton with type 21 when the name changed, and finishes the activity.
 */
package com.belrefen.account.ui;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belrefen.account.adapter.AutoCompleteAdapter;
import com.belrefen.account.model.UserInfo;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.util.AppUtils;
import com.ixberix.dayicpa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityFragment extends TitleFragment implements OnClickListener,
		OnFocusChangeListener, OnItemClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.acc_fm_alter_city;
	}

	@Override
	public void initData() {
		super.initData();
		setTitle(cn.udesk.R.string.location);
		addBackButton();
		cityList = (ListView) rootView.findViewById(R.id.lv_city);
		cityNameView = (TextView) rootView.findViewById(R.id.city_name);
		searchHint = (TextView) rootView.findViewById(R.id.tv_serach);
		searchView = (AutoCompleteTextView) rootView.findViewById(R.id.actv);
		// cityNames must be loaded before setupSearch and setupCityList, because both build from
		// it.
		cityNames = getResources().getStringArray(R.array.location);
		setupSearch();
		locationClient = new LocationClient(activity);
		LocationListener mListener = new LocationListener();
		locationClient.registerLocationListener(mListener);
		setupCityList();
		// Called last, after cityNameView is found and the listener is registered, because each
		// fix writes into that view.
		startLocation();
	}

	public class LocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			showLocatedCity(location.getProvince());
		}
	}

	/**
	 * Keeps the first three characters for the two names matched below and the first two for all
	 * others, so a suffixed province name shows bare. A null or shorter name throws inside the
	 * try, is printed, and leaves the view unchanged. A successful trim stops the client, so no
	 * more fixes arrive.
	 */
	public void showLocatedCity(String city) {
		String str = "";
		try {
			// these two province names are three characters long
			if (city.startsWith(getString(cn.udesk.R.string.heilongjiang))
					|| city.startsWith(getString(cn.udesk.R.string.neimenggu))) {
				str = city.substring(0, 3);
			} else {
				str = city.substring(0, 2);
			}
			cityNameView.setText(str);
			if (!TextUtils.isEmpty(str)) {
				locationClient.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupSearch() {
		searchView.setThreshold(1);
		AutoCompleteAdapter<String> searchAdapter = new AutoCompleteAdapter<String>(
				activity, android.R.layout.simple_dropdown_item_1line,
				cityNames, -1);
		searchView.setAdapter(searchAdapter);
		searchView.addTextChangedListener(searchWatcher);
		searchView.setOnFocusChangeListener(this);
		searchView.setOnItemClickListener(new CityItemClickListener(this));
	}

	/**
	 * pos must be an index into cityNames and selectedStates, which are parallel.
	 * UserInfoFragment.submitUserInfo reads type 21 to post the city field. The type is set only
	 * when the name differs, so picking the current city again leaves it as it was.
	 */
	void selectCity(int pos) {
		selectedStates.get(pos).put(cityNames[pos], true);
		cityAdapter.notifyDataSetChanged();
		if (!UserInfo.getInstance().getCity().equals(cityNames[pos])) {
			UserInfo.getInstance().setCity(cityNames[pos]);
			UserInfo.getInstance().setType(
					(short) 21);
		}
		getActivity().finish();
	}

	/**
	 * Builds one single-entry map per name. The value is true when the stored city equals the bare
	 * name, or the name followed by the province suffix string or the city suffix string. A stored
	 * name plus suffix therefore still marks its bare list entry.
	 */
	private void setupCityList() {
		String city = UserInfo.getInstance().getCity();
		for (int i = 0; i < cityNames.length; i++) {
			HashMap<String, Boolean> map = new HashMap<String, Boolean>();
			if (cityNames[i].equals(city) || (cityNames[i] + getString(R.string.provice)).equals(city)
					|| (cityNames[i] + getString(R.string.city)).equals(city)) {
				map.put(cityNames[i], true);
			} else {
				map.put(cityNames[i], false);
			}
			selectedStates.add(map);
		}
		cityAdapter = new CityAdapter();
		cityList.setAdapter(cityAdapter);
		cityList.setOnItemClickListener(this);
	}

	private void startLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);
		option.setCoorType(coordType);
		// Address lookup must be on for fixes to carry a province. Fixes repeat at this interval
		// in milliseconds until showLocatedCity or onStop stops the client.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	@Override
	public void onStop() {
		// Stops locating when the fragment leaves the screen; otherwise fixes would keep arriving.
		locationClient.stop();
		super.onStop();
	}

	class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return selectedStates.size();
		}

		@Override
		public Object getItem(int position) {
			return selectedStates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled row views through the ViewHolder tag and shows the tick only where the
		 * row's map holds true.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_citylist, null);
				viewHolder.cityText = (TextView) convertView
						.findViewById(R.id.tv_city);
				viewHolder.selectedIcon = (ImageView) convertView
						.findViewById(R.id.iv_city_selected);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.cityText.setText(cityNames[position]);
			if (selectedStates.get(position).get(cityNames[position])) {
				viewHolder.selectedIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.selectedIcon.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView cityText;
			ImageView selectedIcon;
		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only hides the hint; SearchTextWatcher shows it again when the box is emptied.
		if (hasFocus) {
			searchHint.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectCity(position);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == cn.udesk.R.id.gen_btn_topleft) {
			AppUtils.hideKeyboard(activity);
			getActivity().finish();
		}
	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		AppUtils.hideKeyboard(activity);
	}

	TextView searchHint;
	private AutoCompleteTextView searchView;
	String[] cityNames;
	private ListView cityList;
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String coordType = "gcj02";
	private TextView cityNameView;
	public LocationClient locationClient;
	/**
	 * Holds one map per entry of cityNames, in the same order, each keyed by that city name.
	 */
	private List<Map<String, Boolean>> selectedStates = new ArrayList<Map<String, Boolean>>();
	private CityAdapter cityAdapter;
	/**
	 * Created during construction; the watcher only stores this reference, so no view is touched
	 * before initData.
	 */
	TextWatcher searchWatcher = new SearchTextWatcher(this);
}
