/*
 * A TimePickerDialog whose content is replaced by a DateTimePicker. Each picker change writes
 * hour, minute and zero seconds into one Calendar. Pressing the confirm button hands that
 * Calendar's millisecond time to the registered OnDateTimeSetListener.
 */
package drarotor.date;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;

public class DateTimePickerDialog extends TimePickerDialog implements DialogInterface.OnClickListener{

	  private DateTimePicker mDateTimePicker;
	  private OnDateTimeSetListener mOnDateTimeSetListener;
	  private Calendar mDate = Calendar.getInstance();
	  

	  
	  public interface OnDateTimeSetListener {
	    public void OnDateTimeSet(AlertDialog dialog, long date);
	  }

	  public DateTimePickerDialog(Context context, long date) {
	    super(context,0,null,0,0,false);
	    mDateTimePicker = new DateTimePicker(context);
	    setView(mDateTimePicker);
	    mDateTimePicker.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {
	      public void onDateTimeChanged(int amhour,int aminute,int hour, int minute) {
	    	  mDate.set(Calendar.HOUR_OF_DAY,amhour);
	    	  mDate.set(Calendar.MINUTE,aminute);
	    	  mDate.set(Calendar.HOUR_OF_DAY,hour);
	    	  mDate.set(Calendar.MINUTE, minute);
	    	  mDate.set(Calendar.SECOND, 0);
	      }
	    });
	    //使用两次setButton设置dialog对应按钮
	    setButton("取消", (DialogInterface.OnClickListener)null);
	    setButton2("确定", (DialogInterface.OnClickListener)this);
	    // The given time is applied after the listener is set up. The spinners still start at the
	    // current time, so if the user confirms without touching them, the result is this date
	    // unchanged, including its original seconds.
	    mDate.setTimeInMillis(date);
	  }

	  public void setOnDateTimeSetListener(OnDateTimeSetListener callBack) {
	    mOnDateTimeSetListener = callBack;
	  }

	  public void onClick(DialogInterface arg0, int arg1) {
	    // Only the confirm button is wired to this method, because cancel gets a null listener.
	    // Nothing is reported if no callback was set.
	    if (mOnDateTimeSetListener != null) {
	      mOnDateTimeSetListener.OnDateTimeSet(this, mDate.getTimeInMillis());
	    }
	  }
}
