/*
 * A FrameLayout that inflates timedialog and holds two hour/minute NumberPicker pairs, labelled
 * morning and afternoon, each spanning 0–23 hours and 0–59 minutes. Both pairs start at the
 * current time. One listener serves both hour spinners and another serves both minute spinners.
 * Each re-reads both pairs into the cached fields and then reports all four values together to the
 * single registered OnDateTimeChangedListener.
 */
package drarotor.date;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.drarotor.R;

import java.util.Calendar;

public class DateTimePicker extends FrameLayout{
	
		private  NumberPicker amHourSpinner;
		private  NumberPicker amMinSpinner;
	    private  NumberPicker pmHourSpinner;
	    private  NumberPicker pmMinSpinner;

	    private Calendar mDate;

	  /**
	   * Cached copies of the spinner values, refreshed on every change so the callback always
	   * receives a consistent set of four.
	   */
	  private int amHour,amMinute;
	  private int pmHour,pmMinute;
	  
	  private  OnDateTimeChangedListener mOnDateTimeChangedListener;
	  
	  public interface OnDateTimeChangedListener {
	    public void onDateTimeChanged(int amHour, int amMinute,int pmHour, int pmMinute);
	  }

	  public DateTimePicker(Context context) {
	    super(context);
	    mDate = Calendar.getInstance();
	    // Both pairs start from the same current hour and minute taken from one Calendar snapshot.
	    amHour = mDate.get(Calendar.HOUR_OF_DAY);
	    amMinute = mDate.get(Calendar.MINUTE);
	    pmHour = mDate.get(Calendar.HOUR_OF_DAY);
	    pmMinute = mDate.get(Calendar.MINUTE);
	    // The layout must be inflated into this view before findViewById can find the pickers
	    // below.
	    inflate(context, R.layout.timedialog, this);
	    
	       //初始化上午的time-picker
	    	amHourSpinner = (NumberPicker)findViewById(R.id.na_hour);
		    // The max is set before the value so that values up to 23 fall inside the picker's
		    // range when assigned.
		    amHourSpinner.setMaxValue(23);
		    amHourSpinner.setMinValue(0);
		    amHourSpinner.setValue(amHour);
		    amHourSpinner.setOnValueChangedListener(mOnHourChangedListener);
		    
		    amMinSpinner = (NumberPicker)findViewById(R.id.na_min);
		    amMinSpinner.setMaxValue(59);
		    amMinSpinner.setMinValue(0);
		    amMinSpinner.setValue(amMinute);
		    amMinSpinner.setOnValueChangedListener(mOnMinuteChangedListener);
		    
		  //初始化下午的time-picker
		    pmHourSpinner = (NumberPicker)findViewById(R.id.np_hour);
		    pmHourSpinner.setMaxValue(23);
		    pmHourSpinner.setMinValue(0);
		    pmHourSpinner.setValue(pmHour);
		    pmHourSpinner.setOnValueChangedListener(mOnHourChangedListener);
		    
		    pmMinSpinner = (NumberPicker)findViewById(R.id.np_min);
		    pmMinSpinner.setMaxValue(59);
		    pmMinSpinner.setMinValue(0);
		    
		    pmMinSpinner.setValue(pmMinute);
		    pmMinSpinner.setOnValueChangedListener(mOnMinuteChangedListener);
	    }
	  
	  public void setOnDateTimeChangedListener(OnDateTimeChangedListener callback) {
	    mOnDateTimeChangedListener = callback;
	  }
	  
	  /**
	   * Shared by both hour spinners. It reads both spinners rather than only picker, so the
	   * cached hour of the untouched pair is refreshed as well.
	   */
	  private NumberPicker.OnValueChangeListener mOnHourChangedListener = new NumberPicker.OnValueChangeListener() {
	    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
	      amHour = amHourSpinner.getValue();
	      pmHour = pmHourSpinner.getValue();
	      onDateTimeChanged();
	    }
	  };
	  
	  /**
	   * Shared by both minute spinners in the same way. Hours are not re-read here because the
	   * hour listener already keeps them current.
	   */
	  private NumberPicker.OnValueChangeListener mOnMinuteChangedListener = new NumberPicker.OnValueChangeListener() {
	    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
	      amMinute = amMinSpinner.getValue();
	      pmMinute = pmMinSpinner.getValue();
	      onDateTimeChanged();
	    }
	  };
	  
	  /**
	   * Does nothing until a callback is registered. Changes made before that are not replayed
	   * later.
	   */
	  private void onDateTimeChanged() {
	    if (mOnDateTimeChangedListener != null) {
	      mOnDateTimeChangedListener.onDateTimeChanged(amHour, amMinute,pmHour,pmMinute);
	    }
	  }
}
