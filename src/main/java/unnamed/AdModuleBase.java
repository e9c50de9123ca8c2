package unnamed;

import android.content.Context;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.data_models.AdProfileModel;
import com.calldorado.configs.Configs;
import com.calldorado.stats.StatsReceiver;

/**
 * Base class for one ad module, which loads, shows, expires and is destroyed.
 */
public abstract class AdModuleBase
{
	public Context context;
	public ActionCallback2 adProvider;
	public ResultCallback adRequestHelper;
	public AdProfileModel profile;

	public final Configs configs;
	public AdCallback callback;
	public boolean released = false;

	// configs is read once the context is known, so subclasses pass it here first.
	protected AdModuleBase( Context context )
	{
		this.context = context;
		this.configs = CalldoradoApplication.getInstance( context ).configs;
	}
	public abstract void load( Context c );
	public abstract boolean isExpired();
	public abstract boolean show();
	public abstract void destroy();



	/**
	 * Does nothing by default. Subclasses override it to prepare before loading.
	 */
	public void onPrepare(){};
	/**
	 * Reports under the current profile field, so set profile before sending.
	 */
	public final void sendStats( Context context, String event, String module,
							  String adType, String resultCode )
	{
		StatsReceiver.sendAdStat( context, profile, event, module, adType, resultCode );
	}

}
