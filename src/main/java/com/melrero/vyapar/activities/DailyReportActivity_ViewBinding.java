/*
 * Binds the DailyReportActivity's date and submit buttons, report list and net amount label from a
 * source view into its fields; each lookup fails if its id is absent. The activity sets its own
 * click handlers, so unbind only nulls these four fields and the target, and a second unbind
 * throws IllegalStateException.
 */
package com.melrero.vyapar.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrero.vyapar.R;

public class DailyReportActivity_ViewBinding<T extends DailyReportActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DailyReportActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the view is missing or of another
    // type.
    target.dateButton = Utils.findRequiredViewAsType(source, R.id.date_btn, "field 'dateButton'", Button.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitButton'", Button.class);
    target.reportListView = Utils.findRequiredViewAsType(source, R.id.report_list, "field 'reportListView'", ListView.class);
    target.netAmountTextView = Utils.findRequiredViewAsType(source, R.id.net_amt_txt, "field 'netAmountTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dateButton = null;
    target.submitButton = null;
    target.reportListView = null;
    target.netAmountTextView = null;

    this.target = null;
  }
}
