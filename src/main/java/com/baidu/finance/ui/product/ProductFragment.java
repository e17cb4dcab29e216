/*
 * Detail page for one product inside the pager. newInstance packs id, custom name and summary into
 * arguments, onAttach keeps the host activity, onCreate unpacks the arguments, and onCreateView
 * inflates the layout, wires the title, buy, calculator and rate-area listeners, and shows a
 * cached image. Each onStart fills in rates from the shared ProductList.rateInfos, then requests
 * the product detail and the product image, and also asks for the rate list while no rate has been
 * bound. Results come back through static setters such as setDetailInfo and setRateInfoList, which
 * hand them to the private methods.
 */
package com.baidu.finance.ui.product;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.cms.CmsManager;
import com.baidu.finance.model.ProductDetail.ProductDetailInfo;
import com.baidu.finance.model.ProductRateQuery;
import com.baidu.finance.model.ProductRateQuery.RateInfo;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.CacheManager;
import unnamed.MoneyUtils;
import unnamed.BackButtonClickListener;
import unnamed.BuyButtonClickListener;
import unnamed.CalculateIconClickListener;
import unnamed.DetailErrorListener;
import unnamed.DetailSuccessListener;
import unnamed.ImageLoadCallback;
import unnamed.FinanceRequestManager;
import unnamed.ProductListErrorListener;
import unnamed.ProductListSuccessListener;
import unnamed.SevenDayLayoutClickListener;
import unnamed.ShareButtonClickListener;
import unnamed.ShareHelper;
import unnamed.TenThousandLayoutClickListener;

/**
 * 理财产品详情页面
 **/
public class ProductFragment extends Fragment {
	private TextView nameText;
	private ImageView imageView;
	private TextView summaryText;
	private Button buyButton;
	private View rootView;
	/**
	 * Set when a custom name was shown; applyDetailInfo then keeps that name instead of the one in
	 * the detail response.
	 */
	private boolean hasCustomName = false;
	private String itemId;
	private String itemName;
	private ImageView calculateButton;
	private TextView sevenDayRateText;
	private TextView tenThousandIncomeText;
	/**
	 * Becomes true once bindRateInfo finds this item's entry; while it is false, each onStart
	 * requests the rate list again.
	 */
	private boolean rateLoaded = false;
	/**
	 * Seven-day rate parsed from the rate entry, stored only when parsing did not return -1.
	 */
	private double sevenDayRate;
	private ImageView shareButton;
	private TextView sevenDayRateIndicText;
	private ViewGroup sevenDayRateLayout;
	private ViewGroup tenThousandLayout;
	/**
	 * Image file names that loadImage found in the cache; loadProductImage checks this set to
	 * decide whether to download when offline.
	 */
	private Set<String> loadedImages = new HashSet<String>();
	/**
	 * Set in onAttach; share, loadProductImage and applyDetailInfo all use it.
	 */
	private Activity hostActivity;
	/**
	 * Stays null until setShareSummary stores a text; share sends whatever is there at that
	 * moment.
	 */
	private String shareSummary;
	private TextView titleText;
	private ImageView backButton;
	private String itemSummary = "";

	public static Activity getHostActivity(ProductFragment productFragment) {
		return productFragment.hostActivity;
	}

	public static String getItemName(ProductFragment productFragment) {
		return productFragment.itemName;
	}

	public static void setShareSummary(ProductFragment productFragment, String summary) {
		productFragment.shareSummary = summary;
	}

	public static String getShareSummary(ProductFragment productFragment) {
		return productFragment.shareSummary;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 返回当前理财产品的id
	 */
	public static String getItemId(ProductFragment productFragment) {
		return productFragment.itemId;
	}

	public static ImageView getImageView(ProductFragment productFragment) {
		return productFragment.imageView;
	}

	public static ImageView getCalculateButton(ProductFragment productFragment) {
		return productFragment.calculateButton;
	}

	public static TextView getSevenDayRateText(ProductFragment productFragment) {
		return productFragment.sevenDayRateText;
	}

	public static TextView getTenThousandIncomeText(ProductFragment productFragment) {
		return productFragment.tenThousandIncomeText;
	}

	public static void setRateLoaded(ProductFragment productFragment, boolean isRateLoaded) {
		productFragment.rateLoaded = isRateLoaded;
	}

	public static void setSevenDayRate(ProductFragment productFragment, double rate) {
		productFragment.sevenDayRate = rate;
	}

	public static double getSevenDayRate(ProductFragment productFragment) {
		return productFragment.sevenDayRate;
	}

	/**
	 * 用于生成一个产品详情fragment
	 * 
	 * @param itemName
	 *            传入产品定制的名称
	 * @return 返回一个产品详情ProductFragment
	 */
	static ProductFragment newInstance(String itemId, String itemName, String itemSummary) {
		ProductFragment f = new ProductFragment();
		Bundle args = new Bundle();
		// These keys must match the ones read in onCreate; keeping the values in the arguments
		// Bundle lets the framework restore them when it re-creates the fragment.
		args.putString("itemid", itemId);
		args.putString("itemname", itemName);
		args.putString("item_summary", itemSummary);

		f.setArguments(args);
		return f;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();

		// itemName may be null; InfoActivity passes null for every page except the chosen one.
		itemId = args.getString("itemid");
		itemName = args.getString("itemname");
		itemSummary = args.getString("item_summary");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.finance_product_detail_fragment, container, false);
		imageView = (ImageView) rootView.findViewById(R.id.fragment_product_image);
		nameText = (TextView) rootView.findViewById(R.id.fragment_product_name);
		summaryText = (TextView) rootView.findViewById(R.id.fragment_product_property_description);
		sevenDayRateText = (TextView) rootView.findViewById(R.id.fragment_seven_day_yield_rate);
		sevenDayRateIndicText = (TextView) rootView.findViewById(R.id.seven_day_yield_rate_indic);
		tenThousandIncomeText = (TextView) rootView.findViewById(R.id.interest_in_ten_thousand);
		sevenDayRateLayout = (ViewGroup) rootView.findViewById(R.id.seven_day_rate_layout);
		tenThousandLayout = (ViewGroup) rootView.findViewById(R.id.ten_thousand_layout);

		bindTitleButtons();
		updateRateIndicator();
		bindCalculateButton();
		bindBuyButton();
		bindSevenDayLayoutClick();
		bindTenThousandLayoutClick();
		summaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		// Needs a non-null itemId; the same id-plus-.jpg form is the cache key here and the file
		// name in the download address.
		String imageName = itemId.toString() + ".jpg";
		loadImage(imageName);

		// Rates are read from the cached ProductRateQuery only while the shared list is still
		// empty, so a filled list is never overwritten here.
		if (ProductList.rateInfos.size() == 0) {
			loadRateInfo();
		}
		return rootView;
	}

	private void bindTenThousandLayoutClick() {
		tenThousandLayout.setOnClickListener(new TenThousandLayoutClickListener(this));
	}

	private void bindSevenDayLayoutClick() {
		sevenDayRateLayout.setOnClickListener(new SevenDayLayoutClickListener(this));
	}

	private void loadImage(String imageName) {
		Bitmap bitmap = null;
		// On a cache miss the image view keeps its layout image and the name stays out of
		// loadedImages, which lets loadProductImage fetch it even offline.
		if ((bitmap = CacheManager.loadBitmap(imageName)) != null) {
			imageView.setImageBitmap(bitmap);
			loadedImages.add(imageName);
		}
	}

	private void loadRateInfo() {
		ProductRateQuery data = (ProductRateQuery) CacheManager.loadObject(ProductRateQuery.class);
		if (data != null) {
			// The cached response is used only when ret is 0 and ret_info has at least one entry;
			// otherwise the shared list stays empty.
			if (data.ret == 0 && data.ret_info != null && data.ret_info.size() > 0) {
				ProductList.saveRateInfos(data.ret_info);
			}
		}
	}

	private void updateRateIndicator() {
		if (itemId != null && itemId.equalsIgnoreCase("3")) {
			sevenDayRateIndicText.setText(R.string.rate_txt_with_percent);
		} else {
			sevenDayRateIndicText.setText(R.string.seven_day_rate_txt_with_percent);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Rates are bound before the detail request is sent, so hasCustomName is already decided
		// when a detail response is applied.
		bindRateInfo();
		loadProductDetail();
		loadProductImage();
		// Once bindRateInfo has found this item, the rate list is no longer requested on later
		// starts.
		if (!rateLoaded) {
			loadProductList();
		}
	}

	private void bindCalculateButton() {
		calculateButton = (ImageView) rootView.findViewById(R.id.calculate_btn);
		calculateButton.setOnClickListener(new CalculateIconClickListener(this));
	}

	private void bindTitleButtons() {
		titleText = (TextView) rootView.findViewById(R.id.baidu_finance_title);
		shareButton = (ImageView) rootView.findViewById(R.id.finance_title_right_btn);
		shareButton.setImageResource(R.drawable.icon_share);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(new ShareButtonClickListener(this));

		backButton = (ImageView) rootView.findViewById(R.id.finance_title_left_btn);
		backButton.setImageResource(R.drawable.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackButtonClickListener(this));
	}

	public static void onShareClick(ProductFragment productFragment) {
		productFragment.share();
	}

	private void share() {
		// The image link is built from itemId in the same way as the download address in
		// loadProductImage.
		String title = getResources().getString(R.string.app_name);
		String shareUrl = getResources().getString(R.string.finance_frontia_share_url);
		String imageUrl = "http://products.example/content/resource/mobile/large/" + itemId + ".jpg";
		ShareHelper.share(hostActivity, title, shareSummary, shareUrl, imageUrl);
	}

	/**
	 * 绑定购买按钮
	 */
	private void bindBuyButton() {
		buyButton = (Button) rootView.findViewById(R.id.product_buy_btn);
		buyButton.setOnClickListener(new BuyButtonClickListener(this));
	}

	private void loadProductDetail() {
		FinanceRequestManager.getInstance().requestProductDetail(itemId, new DetailSuccessListener(this),
				new DetailErrorListener(this));
	}

	private void loadProductList() {
		FinanceRequestManager.getInstance().requestRateList(0, 10, new ProductListSuccessListener(this),
				new ProductListErrorListener(this));
	}

	private void loadProductImage() {
		// Downloads whenever the network is up; offline it still tries when this item's image was
		// not found in the cache.
		if (MoneyUtils.isNetworkAvailable(hostActivity)
				|| loadedImages.size() == 0
				|| !loadedImages.contains(itemId.toString() + ".jpg")) {
			CmsManager.getInstance().getImageLoader()
					.get("http://products.example/content/resource/mobile/large/" + itemId.toString() + ".jpg", new ImageLoadCallback(this));
		}
	}

	public static void setRateInfoList(ProductFragment productFragment, List<RateInfo> rateInfos) {
		productFragment.replaceRateInfos(rateInfos);
	}

	/**
	 * Replaces the shared list's contents in place, so every fragment that reads
	 * ProductList.rateInfos sees the new entries; this fragment's views are not rebound here.
	 */
	private void replaceRateInfos(List<RateInfo> rateInfos) {
		ProductList.rateInfos.clear();
		ProductList.rateInfos.addAll(rateInfos);
	}

	private void bindRateInfo() {

		// A custom name also brings the passed summary, with the property icon only when that
		// summary is non-empty; hasCustomName then stops applyDetailInfo from renaming the page.
		if (itemName != null) {
			nameText.setText(itemName);
			titleText.setText(itemName);
			String desc = itemSummary != null ? itemSummary : "";
			summaryText.setText(desc);
			summaryText.setCompoundDrawablesWithIntrinsicBounds(TextUtils.isEmpty(desc) ? 0 : R.drawable.property_icon_1, 0, 0, 0);

			hasCustomName = true;
		}
		// Only the first entry whose item_id equals this id is used; the break ends the scan.
		for (RateInfo item : ProductList.rateInfos) {
			if (itemId != null && item != null && itemId.equals(item.item_id)) {
				// 七日年化收益率
				String sevenDayRate = item.yield_seven_days;
				double sevenRate = MoneyUtils.parseDouble(sevenDayRate);
				// Shows "--" for the literal string "0" or for the -1 result that this code treats
				// as unparsable; isZero on the difference is how the double is compared with -1.
				if (sevenDayRate.equalsIgnoreCase("0") || MoneyUtils.isZero(sevenRate - -1)) {
					sevenDayRateText.setText("--");
				} else {

					// new BigDecimal(double) keeps the double's exact binary value and then rounds
					// it half-up to three places, e.g. 4.5 shows as 4.500.
					String rateText = new BigDecimal(sevenRate).setScale(3, BigDecimal.ROUND_HALF_UP).toString();
					sevenDayRateText.setText(rateText);
				}

				// The rate is stored and the calculator icon shown only for a parsed value;
				// rateLoaded is set either way once the entry is found.
				if (MoneyUtils.parseDouble(item.yield_seven_days) != -1) {
					this.sevenDayRate = MoneyUtils.parseDouble(item.yield_seven_days);
					calculateButton.setVisibility(View.VISIBLE);
				}
				rateLoaded = true;
				// 万份收益
				double perTenThousandRate = MoneyUtils.parseDouble(item.yield_ten_thousands);
				String perTenThousandText = MoneyUtils.formatAmount(perTenThousandRate);// 万份收益的显示
				// A per-ten-thousand value of zero or -1 shows "--"; any other value shows the
				// text from formatAmount.
				if (MoneyUtils.isZero(perTenThousandRate) || MoneyUtils.isZero(perTenThousandRate - -1)) {
					tenThousandIncomeText.setText("--");
				} else {
					tenThousandIncomeText.setText(perTenThousandText);
				}
				break;
			}
		}
	}

	public static void setDetailInfo(ProductFragment productFragment, ProductDetailInfo info) {
		productFragment.applyDetailInfo(info);
	}

	/**
	 * Without a custom name, the response's name replaces the page and title text and is kept in
	 * itemName, which getItemName returns. The summary and its icon are always taken from the
	 * response, replacing the passed summary.
	 */
	private void applyDetailInfo(ProductDetailInfo productDetailInfo) {
		if (!hasCustomName) {
			nameText.setText(productDetailInfo.item_name);
			titleText.setText(productDetailInfo.item_name);
			this.itemName = productDetailInfo.item_name;
		}

		summaryText.setText(productDetailInfo.summary);
		summaryText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.property_icon_1, 0, 0, 0);
		// A sold_out value of "1" relabels and disables the buy button; in every case the button
		// is then made visible with a fade-in.
		if (productDetailInfo.sold_out.equals("1")) {
			buyButton.setText(R.string.product_sold_out);
			buyButton.setEnabled(false);
		}
		buyButton.setVisibility(View.VISIBLE);
		buyButton.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.fade_in_anim));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.hostActivity = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
