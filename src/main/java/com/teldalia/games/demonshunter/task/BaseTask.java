/*
 * Gives each network task below a shared context and two helpers that show a toast message, used
 * to report server results or failures to the user.
 */
package com.teldalia.games.demonshunter.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

public abstract class BaseTask<T1,T2,T3> extends AsyncTask<T1, T2, T3> {
	/**
	 * Each subclass constructor sets this before the task runs, and msg needs it to build the
	 * toast.
	 */
	protected Context mContext;
	
 
	public void msg(String msg) { 
		Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		toast.show();		
	}

	public void msg(String msg, int duration) { 
		Toast toast = Toast.makeText(mContext, msg, duration);
		toast.show();		
	}

}
