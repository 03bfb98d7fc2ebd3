/*
 * Handles a tap on a MOOC chapter row by reading the chapter entity from the clicked view's tag
 * and keeping only resources whose type is in MoocUtil.moocValidResType. If any remain, it saves
 * the adapter's expanded positions into the fragment, then opens a player for one resource chosen
 * by the chapter status. If none remain, it shows a toast. Status reports go through
 * MoocClassService with the stored callback and class id.
 */
package huawei.ilearning.apps.mooc.listener;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.mooc.adapter.MoocTreeAdapter;
import huawei.ilearning.apps.mooc.fragment.MoocTocFragment;
import huawei.ilearning.apps.mooc.service.MoocClassService;
import huawei.ilearning.apps.mooc.service.entity.MoocNoteVoEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocResourseEntity;
import huawei.ilearning.apps.mooc.util.MoocUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Class description of the current class(mooc讲座点击事件)
 * 
 * 
 *
 */
public class MoocUnitClickListener implements View.OnClickListener {
	private Context context;
	private EntityCallbackHandlerExtra sendMoocStatusCallback;
	private int classId;
	private MoocTocFragment fragment;
	private MoocTreeAdapter<?> adapter;

	public MoocUnitClickListener(Context context, final MoocTocFragment fragment, final MoocTreeAdapter<?> adapter,
	        EntityCallbackHandlerExtra sendMoocStatusCallback, int classId) {
		this.context = context;
		this.sendMoocStatusCallback = sendMoocStatusCallback;
		this.classId = classId;
		this.fragment = fragment;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		try {
			// The tag must be a MoocNoteVoEntity; any exception in this handler is caught below,
			// and the click then does nothing visible.
			MoocNoteVoEntity oMoocNoteVoEntity = (MoocNoteVoEntity) v.getTag();
			if (oMoocNoteVoEntity != null) {
				LogUtil.i("lyy", "MoocTocNote Title = " + oMoocNoteVoEntity.il_chapterName);
			}

			List<MoocResourseEntity> lsfCourseAll = oMoocNoteVoEntity.listResVO;
			List<MoocResourseEntity> lsfCourse = new ArrayList<MoocResourseEntity>();

			/** 过滤有效资源类型 **/
			if ((lsfCourseAll != null) && (!lsfCourseAll.isEmpty())) {
				for (MoocResourseEntity entity : lsfCourseAll) {
					if (MoocUtil.moocValidResType.contains(entity.il_resType)) {
						lsfCourse.add(entity);
					}
				}

				if ((lsfCourse != null) && (!lsfCourse.isEmpty())) {
					
					// Copies the adapter's current expanded positions into the fragment before any
					// player is opened.
					fragment.setExpandPositions(adapter.getExpandPositions());
					/** 打开播放器 **/
					switch (oMoocNoteVoEntity.il_chapterStatus) {
					case 1:
					case 3:
						// For statuses 1 and 3, the first valid resource is reported and played;
						// for example, filtered [A, B] plays A.
						sendMoocStatus(lsfCourse.get(0).il_resId);
						MoocUtil.playMoocCourseRes(lsfCourse.get(0), v.getContext(),
						        Gravity.CENTER);
						break;

					case 2:
						// For example, resource statuses [1, 0, 0] play and report the second
						// resource, and the loop stops there; if no status is 0, the first
						// resource is played without a report.
						boolean hasUnFinishedRes = false;
						for (int i = 0; i < lsfCourse.size(); i++) {
							MoocResourseEntity entity = lsfCourse.get(i);
							if (entity.il_status == 0) {
								hasUnFinishedRes = true;
								MoocUtil.playMoocCourseRes(lsfCourse.get(i), v.getContext(), Gravity.CENTER);
								sendMoocStatus(entity.il_resId);
								break;
							}
						}

						if (!hasUnFinishedRes) {
							MoocUtil.playMoocCourseRes(lsfCourse.get(0), v
							        .getContext(), Gravity.CENTER);
						}
						break;

					// Any other chapter status opens nothing and shows no toast.
					default:
						break;
					}
				} else {
					Toast.makeText(context, context.getString(R.string.l_has_no_valid_resource_to_play), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, context.getString(R.string.l_has_no_valid_resource_to_play), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 发送状态
	 */
	private void sendMoocStatus(int resourceId){
		// Reporting is skipped when the context or the callback is null.
		if(context != null && sendMoocStatusCallback != null){
			MoocClassService.sendMoocStatus(context, 0, sendMoocStatusCallback, classId, resourceId);
		}
		
	}
}
