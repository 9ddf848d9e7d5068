/*
 * Indeterminate progress dialog with its own layout that shows a given text. It can be tied to an
 * AsyncTask, which is cancelled when the dialog is cancelled. The task can also be supplied later
 * through setTask. The cancel listener reads the field at cancel time, so whichever task is
 * current when the user cancels gets cancelled.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenreren.reader.R;

public class CustomProgressDialog extends ProgressDialog {
    private Context context;
    private AsyncTask<?, ?, ?> task;
    private String resource;

    public void setTask(AsyncTask<?, ?, ?> task) {
        this.task = task;
    }

    public AsyncTask<?, ?, ?> getTask() {
        return task;
    }

    /**
     * Resolves the string resource id to text and delegates to the String constructor.
     */
    public CustomProgressDialog(Context context, int resource, AsyncTask<?, ?, ?> task) {
        this(context, context.getResources().getString(resource), task);
    }

    public CustomProgressDialog(Context context, String resource, AsyncTask<?, ?, ?> task) {
        super(context);
        this.context = context;
        this.resource = resource;
        this.task = task;
        setIndeterminate(true);
    }

    @Override
    public void show() {
        // ProgressDialog builds its standard layout while it is first shown, so the custom view is
        // set after super.show to replace it.
        super.show();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.loading_self_progress, null);
        TextView contentView = (TextView) view.findViewById(R.id.progressContent);
        contentView.setText(resource);
        setContentView(view);
        // cancelling the dialog also cancels the attached task
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (task != null) {
                    // Passing true lets a task that is already running be interrupted; a null task
                    // just means only the dialog closes.
                    task.cancel(true);
                }
            }
        });
    }
}
