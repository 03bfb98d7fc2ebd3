/*
 * Opens the screen that fits a tapped task, chosen by its type code. Types 1 to 3 wrap the course
 * id in a Course for course, video or topic detail; 5, 6 and 7 open the task detail, questionnaire
 * and practise screens; 8 launches a light app and 17 a MOOC class. Type 6 is refused first when
 * the task is expired or not yet started. Every path that opens something records the task's type,
 * id and course id in HomeTaskFragment's static fields.
 */
package com.huawei.it.ilearning.android.listener;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.lightapp.LightApp;
import com.huawei.it.ilearning.android.activity.mylearning.MyPractiseActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyQuestionnaireActivity;
import com.huawei.it.ilearning.android.activity.mylearning.MyTaskDetailActivity;
import com.huawei.it.ilearning.android.activity.topic.TopicDetailActivity;
import com.huawei.it.ilearning.android.activity.video.VideoDetail;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.ret.TaskVoNew;
import com.huawei.it.ilearning.android.fragment.home.HomeTaskFragment;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.LightAppUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;

import huawei.ilearning.apps.mooc.MoocClassDetailActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TaskOnClicikListener{
	private Activity mContext;
	public TaskOnClicikListener(Activity c) {
		mContext = c;
	}
	/**
	 * Reads every field it needs from vo up front, so vo must not be null.
	 */
	public void doOnItemClick(TaskVoNew vo) {
	    int taskType = vo.getTaskType();
        int courseId = vo.getCourseId();
        int taskId = vo.getTaskId();
        int expired = vo.getExpired();
        int isKnockOff = vo.isKnockOff;
        String taskTitle = vo.getTaskTitle();
        String courseTitle = vo.getCourseTitle();
        String playUrl = vo.getUrl();
        
        Intent intent = new Intent();
        // Set before the switch, so every intent launched below carries this flag.
        intent.putExtra("intent.extra.change.task.status", true);
	      switch (taskType) {
	      case 1:
	          Course c = new Course(1);
	          c.setId(courseId);
	          intent.setClass(mContext, CourseDetail.class);
	          intent.putExtra("course", c);
	          intent.putExtra("com.huawei.it.ilearning.android.intent.extra.task.id", taskId);
	          // courseId is stored as a decimal string, so 42 becomes "42". The fields are set
	          // before startActivity, so they already hold this task when the screen opens.
	          HomeTaskFragment.typeId = 1;
	          HomeTaskFragment.taskId = taskId;
	          HomeTaskFragment.attachementId = courseId + "";
	          mContext.startActivity(intent);
	          break;
          case 2:
              // The course category differs from the task type: task 2 becomes category 3, and
              // task 3 becomes category 2.
              c = new Course(3);
              c.setId(courseId);
              c.setTitle(courseTitle);
              intent.setClass(mContext, VideoDetail.class);
              intent.putExtra("course", c);
              intent.putExtra("com.huawei.it.ilearning.android.intent.extra.task.id", taskId);
              HomeTaskFragment.typeId = 2;
              HomeTaskFragment.taskId = taskId;
              HomeTaskFragment.attachementId = courseId + "";
              mContext.startActivity(intent);
              break;
	      case 3:
	          c = new Course(2);
	          c.setId(courseId);
	          intent.setClass(mContext, TopicDetailActivity.class);
	          intent.putExtra("course", c);
	          intent.putExtra("com.huawei.it.ilearning.android.intent.extra.task.id", taskId);
	          HomeTaskFragment.typeId = 3;
	          HomeTaskFragment.taskId = taskId;
	          HomeTaskFragment.attachementId = courseId + "";
	          mContext.startActivity(intent);
	          break;
	      
	      case 5:
	          intent.setClass(mContext, MyTaskDetailActivity.class);
	          intent.putExtra("intent_activityId", courseId + "");
	          intent.putExtra("com.huawei.it.ilearning.android.intent.extra.task.id", taskId);
	          intent.putExtra("com.huawei.it.ilearning.android.intent.extra.task.name", vo.getTaskTitle());
	          HomeTaskFragment.typeId = 5;
	          HomeTaskFragment.taskId = taskId;
	          HomeTaskFragment.attachementId = courseId + "";
	          mContext.startActivity(intent);
	          break;
	      case 6:
	          // sdf is the form used for comparison; sd parses ISO-style start dates that have a T
	          // and milliseconds.
	          SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
              SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
	          
	          String examStartDate = PushMesUtil.getStringNotNull(vo.getExamStartDate());
              String todaty = sdf.format(new Date());
              // Only values with a dash after the first character are parsed. On success they are
              // rewritten in sdf form, so both strings share one layout.
              if(!TextUtils.isEmpty(examStartDate) && examStartDate.indexOf("-") > 0){
                try {
                        Date date=sd.parse(examStartDate);
                        examStartDate = sdf.format(date);
                    } catch (ParseException e) {
                        // keep the start date as delivered when it is not in ISO form
                    }
              }
              
              // An expired task is refused before the start date is considered.
              if(expired == 1){
                  PublicUtil.squareToast(mContext, mContext.getString(R.string.l_other_expired), null, Toast.LENGTH_SHORT).show();
              }else if(todaty.compareTo(examStartDate) < 1){
                  PublicUtil.squareToast(mContext, mContext.getString(R.string.l_not_start), null, Toast.LENGTH_SHORT).show();
              }else{
                  intent.setClass(mContext, MyQuestionnaireActivity.class);
                  intent.putExtra("intent_activityId", courseId + "");
                  intent.putExtra("com.huawei.it.ilearning.android.intent.extra.task.id", taskId);
                  intent.putExtra("com.huawei.it.ilearning.android.intent.extra.task.name", vo.getTaskTitle());
                  HomeTaskFragment.typeId = 6;
                  HomeTaskFragment.taskId = taskId;
                  HomeTaskFragment.attachementId = courseId + "";
                  mContext.startActivity(intent);
              }
	          break;
	      case 7:
	          intent.setClass(mContext, MyPractiseActivity.class);
	          // The practise id is the course id, sent as an int under its own extra.
	          int practise_id = PublicUtil.parseInt(courseId+"");
	          intent.putExtra("intent_practiseId", practise_id);
	          intent.putExtra("com.huawei.it.ilearning.android.intent.extra.task.id", taskId);
	          intent.putExtra("com.huawei.it.ilearning.android.intent.extra.task.name", vo.getTaskTitle());
	          HomeTaskFragment.typeId = 7;
              HomeTaskFragment.taskId = taskId;
              HomeTaskFragment.attachementId = courseId + "";
	          mContext.startActivity(intent);
	          break;
	      case 8:
	          // The static fields are set here too, even though no intent is launched. The light
	          // app is built from the task's course fields and opened by LightAppUtil.
	          HomeTaskFragment.typeId = 8;
	          HomeTaskFragment.taskId = taskId;
	          HomeTaskFragment.attachementId = courseId + "";
	          LightAppUtil lightAppUtil = new LightAppUtil(mContext);
	          LightApp la = new LightApp();
	          la.id = courseId;
	          la.appType = vo.courseType + "";
	          la.downloadurl = playUrl;
	          la.title = courseTitle;
	          la.image = PublicUtil.getImgId(vo.imageId);
	          lightAppUtil.openLightApp(la);
	          break;
	      case 15:
	          // Types 15 and 16 open nothing and leave the static fields unchanged.
	          Toast.makeText(mContext, mContext.getString(R.string.function_not), Toast.LENGTH_SHORT).show();
	          break;
	      case 16:
	          Toast.makeText(mContext, mContext.getString(R.string.function_not), Toast.LENGTH_SHORT).show();
	          break;
          case 17:
              intent.setClass(mContext, MoocClassDetailActivity.class);
              intent.putExtra("intent_extra_mooc_task_id", taskId);
              // The MOOC screen receives the course id widened to long, plus the jump flag and
              // both titles.
              intent.putExtra("intent_extra_mooc_course_id", (long)courseId);
				intent.putExtra("intent_extra_mooc_task_jump", true);
				intent.putExtra("intent_extra_course_name", courseTitle);
				intent.putExtra("intent_extra_mooc_title", taskTitle);
              
              HomeTaskFragment.typeId = 17;
              HomeTaskFragment.taskId = taskId;
              HomeTaskFragment.attachementId = courseId + "";
              mContext.startActivity(intent);
              break;
	       // Any other type code only shows a toast and changes no state.
	       default:
	          
	           PublicUtil.showToast(mContext, "无权限");
	           break;
	      }
	}

}
