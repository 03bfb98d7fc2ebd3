/*
 * Binds a list of questionnaire entities to rows that each show a title, two rating bars and six
 * tappable option labels, and writes what the user enters back into the entity for that row.
 * getView reuses a Holder kept in the row's view tag. Listeners are attached once, when a row is
 * first inflated, and they find their entity through the list position that setTag writes onto the
 * widgets on every bind. An option value of 1 means selected, and setDrawableLeft draws the
 * matching check icon both when a row is bound and after a click toggles the value.
 */
package huawei.ilearning.apps.special.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.libray.widget.RatingBarEx;

import huawei.ilearning.apps.special.entity.HRquestionnaireEntity;

public class HRQuestionnaireAdapter extends PublicAdapter<HRquestionnaireEntity>  {

	public HRQuestionnaireAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only freshly inflated rows get a new Holder and listeners; a recycled row keeps both,
		// and only its data and tags are refreshed below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_hr_questionnaire, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
			initAction(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		HRquestionnaireEntity entity = getItem(position);
		holder.tv_title.setText(entity.title);
		// Calling setRating here also notifies the rating listeners, but with fromUser false, so
		// binding does not write back into the entity.
		holder.rating_bar_0.setRating(entity.single1);
		holder.rating_bar_1.setRating(entity.single2);
		
		setDrawableLeft(holder.cb_0, entity.multiple1);
		setDrawableLeft(holder.cb_1, entity.multiple2);
		setDrawableLeft(holder.cb_2, entity.multiple3);
		setDrawableLeft(holder.cb_3, entity.multiple4);
		setDrawableLeft(holder.cb_4, entity.multiple5);
		setDrawableLeft(holder.cb_5, entity.multiple6);
		
		// This must run on every bind, not only on inflate, because the listeners read these tags
		// to find which entity to change; a recycled row still tagged with its old position would
		// write into the wrong item.
		setTag(holder, position);
		return convertView;
	}

	/**
	 * Only exactly 1 shows the selected icon; 0 or any other value shows the unselected one.
	 * Bounds are set to the drawable's minimum size because setCompoundDrawables uses the bounds
	 * already set on the drawable.
	 */
	private void setDrawableLeft(TextView tv, int multipleState) {
		int resId;
		if (1 == multipleState) {
			resId = R.drawable.login_checkbox_select;
		} else {
			resId = R.drawable.login_checkbox_state;
		}
		Drawable d = mContext.getResources().getDrawable(resId);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		tv.setCompoundDrawables(d, null, null, null);
	}

	private void setTag(Holder holder, int position) {
		holder.rating_bar_0.setTag(position);
		holder.rating_bar_1.setTag(position);
		holder.cb_0.setTag(position);
		holder.cb_1.setTag(position);
		holder.cb_2.setTag(position);
		holder.cb_3.setTag(position);
		holder.cb_4.setTag(position);
		holder.cb_5.setTag(position);
	}
	
	class Holder {
		@ViewInject(com.huawei.mjet.R.id.tv_title)
		private TextView tv_title;
		@ViewInject(R.id.rating_bar_0)
		private RatingBarEx rating_bar_0;
		@ViewInject(R.id.rating_bar_1)
		private RatingBarEx rating_bar_1;
		@ViewInject(R.id.cb_0)
		private TextView cb_0;
		@ViewInject(R.id.cb_1)
		private TextView cb_1;
		@ViewInject(R.id.cb_2)
		private TextView cb_2;
		@ViewInject(R.id.cb_3)
		private TextView cb_3;
		@ViewInject(R.id.cb_4)
		private TextView cb_4;
		@ViewInject(R.id.cb_5)
		private TextView cb_5;

		/**
		 * IOCUtils.inject fills the annotated fields by view id from the inflated row, so the
		 * Holder has to be built after inflation.
		 */
		public Holder(View convertView) {
			IOCUtils.inject(this, convertView);
		}

	}

	/**
	 * Runs once per inflated row. Each listener is tied to one column (rating 0 or 1, option 0 to
	 * 5) and looks up the row through the view tag when the event fires.
	 */
	private void initAction(final Holder holder) {
		holder.rating_bar_0.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if (fromUser) {
					int position = (Integer) ratingBar.getTag();
					HRquestionnaireEntity entity = datas.get(position);
					// Ratings are stored as ints, so a user rating of 3.5 becomes 4 and 2.4
					// becomes 2.
					entity.single1 = Math.round(rating);
				}
			}
		});
		
		holder.rating_bar_1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if (fromUser) {
					int position = (Integer) ratingBar.getTag();
					HRquestionnaireEntity entity = datas.get(position);
					entity.single2 = Math.round(rating);
				}
			}
		});
		
		holder.cb_0.setOnClickListener(new MyOnClickListener(0));
		holder.cb_1.setOnClickListener(new MyOnClickListener(1));
		holder.cb_2.setOnClickListener(new MyOnClickListener(2));
		holder.cb_3.setOnClickListener(new MyOnClickListener(3));
		holder.cb_4.setOnClickListener(new MyOnClickListener(4));
		holder.cb_5.setOnClickListener(new MyOnClickListener(5));
	}
	
	class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		
		private int numberPostion;
		
		public MyOnCheckedChangeListener(int numberPosition) {
			this.numberPostion = numberPosition;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int itemPosition = (Integer) buttonView.getTag();
			HRquestionnaireEntity entity = datas.get(itemPosition);
			switch (numberPostion) {
			case 0:
				entity.multiple1 = isChecked ? 1 : 0;
				break;
			case 1:
				entity.multiple2 = isChecked ? 1 : 0;
				break;
			case 2:
				entity.multiple3 = isChecked ? 1 : 0;
				break;
			case 3:
				entity.multiple4 = isChecked ? 1 : 0;
				break;
			case 4:
				entity.multiple5 = isChecked ? 1 : 0;
				break;
			case 5:
				entity.multiple6 = isChecked ? 1 : 0;
				break;
			}
		}
		
	}
	
	/**
	 * Toggles one option of the clicked row's entity, with numberPosition 0 to 5 selecting
	 * multiple1 to multiple6.
	 */
	class MyOnClickListener implements View.OnClickListener {
		
		private int numberPosition;
		
		public MyOnClickListener(int position) {
			this.numberPosition = position;
		}
		
		@Override
		public void onClick(View v) {
			int itemPosition = (Integer) v.getTag();
			HRquestionnaireEntity entity = datas.get(itemPosition);
			// A stored 0 becomes 1, and any non-zero value becomes 0, so 1 becomes 0 and 2 also
			// becomes 0.
			int multipleState = 0;
			switch (numberPosition) {
			case 0:
				multipleState = (entity.multiple1 == 0) ? 1 : 0;
				entity.multiple1 = multipleState;
				break;
			case 1:
				multipleState = (entity.multiple2 == 0) ? 1 : 0;
				entity.multiple2 = multipleState;
				break;
			case 2:
				multipleState = (entity.multiple3 == 0) ? 1 : 0;
				entity.multiple3 = multipleState;
				break;
			case 3:
				multipleState = (entity.multiple4 == 0) ? 1 : 0;
				entity.multiple4 = multipleState;
				break;
			case 4:
				multipleState = (entity.multiple5 == 0) ? 1 : 0;
				entity.multiple5 = multipleState;
				break;
			case 5:
				multipleState = (entity.multiple6 == 0) ? 1 : 0;
				entity.multiple6 = multipleState;
				break;
			}
			// Only the clicked label's icon is redrawn, using the new value, so the rest of the
			// list is not rebound.
			setDrawableLeft((TextView)v, multipleState);
		}
		
	}
}
