/*
 * Checks a remote endpoint for a newer app build, alerts interested components, and offers an
 * update dialog whose buttons hold this manager. request() sends a cached GET, and the parsed
 * VersionUpdateModel comes back through resultCallBack. There its version_id is compared with the
 * installed version code. If it is newer, every VersionUpdateListener registered with
 * RunningEnvironment is told on the callback thread, then a runnable is posted to the UI thread;
 * otherwise a no-update runnable is posted. One static instance is shared and registered with
 * RunningEnvironment when the class loads.
 */
package com.sina.sinaraider.versionupdate;

import android.app.Activity;
import android.text.TextUtils;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.CustomAlertDialog;
import com.sina.sinaraider.request.process.RequestContext;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.returnmodel.VersionUpdateModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.newshtml.AppVersionUtils;

import java.io.Serializable;
import java.util.Iterator;

public class VersionUpdateManager implements RequestResultListener, Serializable
{
    /**
     * Must be declared above the static block: static initializers run in textual order, so the
     * registration below sees this object rather than null.
     */
    protected static VersionUpdateManager instance = new VersionUpdateManager();
    
    static
    {
        RunningEnvironment.getInstance().addManager(instance);
    }
    
    
    public static VersionUpdateManager getInstance()
    {
        return instance;
    }
    
    
    public void request()
    {
        requestData(true);
    }
    
    
    protected void show(Activity activity, VersionUpdateModel versionUpdateModel)
    {
        // Nothing is shown for a missing model or for an activity that is null or finishing.
        if (versionUpdateModel == null || activity == null || activity.isFinishing())
        {
            return;
        }
        
        String confirm =
                com.sina.engine.base.core.EngineManager.getInstance().getContext().getResources().getString(R.string.version_update_confirm);
        String cancel = com.sina.engine.base.core.EngineManager.getInstance().getContext().getResources().getString(R.string.version_update_cancel);
        String title = com.sina.engine.base.core.EngineManager.getInstance().getContext().getResources().getString(R.string.version_update_title);
        
        String versionInfo = versionUpdateModel.getVersion_info();
        // TextUtils.isEmpty is also true for null, so this keeps the replaceAll calls below from
        // running on a null string.
        if (TextUtils.isEmpty(versionInfo))
        {
            versionInfo = "";
        }
        // Turn escaped line breaks into real ones and drop the remaining backslashes
        versionInfo =
                versionInfo.replaceAll("\\\\n", "\n").replaceAll("\\\\", "");
        String version = versionUpdateModel.getVersion();
        
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
        builder.setMessage(versionInfo);
        builder.setTitle(title);
        builder.setVersion(version);
        // The confirm listener gets the model so it can act on this exact release; both listeners
        // keep a reference to this manager.
        builder.setPositiveButton(confirm, new ConfirmClickListener(this,versionUpdateModel));
        builder.setNegativeButton(cancel, new CancelClickListener(this));
        CustomAlertDialog dialog = builder.create();
        dialog.show();
    }
    
    
    /**
     * request() passes true; the response goes to this object's resultCallBack, and the model
     * class decides how the body is parsed.
     */
    protected void requestData(boolean showProgressDialog)
    {
        RequestBuilder builder =
                new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheable(true).setNeedLogin(false)
                        .setNeedSign(false).setUrl(ApiConstants.VERSION_UPDATE_URL)
                        .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                        .setReturnModelClass(VersionUpdateModel.class);
        
        RequestSender.sendRequest(showProgressDialog, RequestContext.getInstance(), builder, this, null);
    }
    
    
    protected void downLoadApk(VersionUpdateModel model)
    {
        // The server's version id doubles as the download id, e.g. version_id 7 gives "7".
        String download_id = String.valueOf(model.getVersion_id());
        String app_name =
                com.sina.engine.base.core.EngineManager.getInstance().getContext().getResources().getString(R.string.app_name);
        com.sina.engine.base.core.EngineManager.getInstance().getDownloadManager().startDownload(model.getUrl(), download_id, app_name,
                R.drawable.sinaraider_logo);
        com.sina.engine.base.core.EngineManager.getInstance().getDownloadManager().setDownloadStatusListener(new DownloadStatusListener(this));
    }
    
    
    @Override
    public void resultCallBack(TaskModel taskModel)
    {
        // A failed or empty response ends here quietly: neither the update path nor the no-update
        // notice runs.
        if (taskModel.getReturnModel() == null)
        {
            return;
        }
        
        VersionUpdateModel returnModel = (VersionUpdateModel) taskModel.getReturnModel();
        int versionId = AppVersionUtils.getVersionCode(com.sina.engine.base.core.EngineManager.getInstance().getContext());
        int versionUpdateId = returnModel.getVersion_id();
        
        // Only a strictly greater id counts: installed 5 and server 6 takes the update path, while
        // 5 and 5 is reported as no update.
        if (versionUpdateId > versionId)
        {
            // Listeners are called directly on the current thread and before the UI post, so they
            // must not touch views.
            onVersionUpdate(versionId, versionUpdateId, returnModel);
            notifyVersionUpdate(versionId, versionUpdateId, returnModel);
        }
        else
        {
            notifyNoNeedToUpdate(versionId);
        }
    }
    
    
    protected void onVersionUpdate(int oldVersionId, int newVersionId, VersionUpdateModel model)
    {
        // Walks every manager that RunningEnvironment holds for the VersionUpdateListener type.
        Iterator<VersionUpdateListener> iterator =
                RunningEnvironment.getInstance().getManagers(VersionUpdateListener.class).iterator();
        while (iterator.hasNext())
        {
            VersionUpdateListener manager = iterator.next();
            manager.onVersionUpdate(oldVersionId, newVersionId, model);
        }
    }
    
    
    protected void notifyVersionUpdate(int oldVersionId, int newVersionId, VersionUpdateModel model)
    {
        RunningEnvironment.getInstance().runOnUiThread(new VersionUpdateRunnable(this,oldVersionId,newVersionId,model));
    }
    
    
   protected void notifyNoNeedToUpdate(int versionId)
    {
        RunningEnvironment.getInstance().runOnUiThread(new NoUpdateRunnable(this,versionId));
    }
    
   
    /**
     * Only shows the dialog for the model; this implementation does not read the two version ids.
     */
    public void handleVersionUpdate(Activity activity, int oldVersionId, int newVersionId, final VersionUpdateModel model)
    {
        show(activity, model);
    }
    
    
}
