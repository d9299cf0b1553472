/*
 * Background thread that polls the database every five seconds for a cut-off window, given as a
 * list of start, end and current time strings. When a window it has not yet acted on is in
 * progress, it calls OtherUtil.saveConfigDBtoXML once and logs any result. The last window acted
 * on is kept in mOldCutOffSettings, and polling pauses until that window's end time has passed.
 */
package id.co.lanrilin.common.bp.ibank;

import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;
import id.co.lanrilin.common.settings.SystemConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UpdateSettingXML extends Thread {

    final Object mObj;
    final String mDBConfig;
    /**
     * Empty until the first window is acted on. After that it holds the list returned by
     * DBUtil.getDateCutOff, with index 0 as start and index 1 as end.
     */
    List<String> mOldCutOffSettings;
    SystemConfig mSystemConfig;

    /**
     * Constructor
     *
     * @param pObj Context
     */
    public UpdateSettingXML(Object pObj, SystemConfig pSystemConfig, String pDBConfig) {
        mObj = pObj;
        mSystemConfig = pSystemConfig;
        mDBConfig = pDBConfig;
        mOldCutOffSettings = new ArrayList<>();
    }

    @Override
    public void run() {

        SimpleDateFormat tDateTimeCutOffFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        int tSchedulingCutOffDB = 5000;
        // Starts true so the first in-progress window triggers an update. It is cleared after an
        // update and set again when the start or end string changes.
        boolean isNewCuttOffSetting = true;

        while (true) {
            try {
                Thread.sleep(tSchedulingCutOffDB);
                long tCurrentTimeMillisServer = System.currentTimeMillis();

                if (!mOldCutOffSettings.isEmpty()) {
                    // Index 1 is the end time of the cut-off already applied; no lookup until it
                    // has passed.
                    long tLastEndTime = tDateTimeCutOffFormat.parse(mOldCutOffSettings.get(1)).getTime();
                    if (tLastEndTime > tCurrentTimeMillisServer) {
                        continue;
                    }
                }
                //Ask every 5 seconds
                SystemLog.getSingleton().log(mObj, LogType.TRACE, "Getting time cut off setting");
                List<String> tCutOffSettings = DBUtil.getDateCutOff(mDBConfig);

                // no cut off setting available yet, try again later
                if (tCutOffSettings.isEmpty()) {
                    continue;
                }

                // Each string must match the yyyy/MM/dd HH:mm:ss pattern. A ParseException is
                // caught below and skips the rest of this pass.
                long tStartTime = tDateTimeCutOffFormat.parse(tCutOffSettings.get(0)).getTime();
                long tEndTime = tDateTimeCutOffFormat.parse(tCutOffSettings.get(1)).getTime();
                long tCurrTime = tDateTimeCutOffFormat.parse(tCutOffSettings.get(2)).getTime();

                //if different from before it means it is new, reset state 
                if (!tCutOffSettings.isEmpty()) {
                    if (mOldCutOffSettings.isEmpty() || !mOldCutOffSettings.get(0).equals(tCutOffSettings.get(0)) || !mOldCutOffSettings.get(1).equals(tCutOffSettings.get(1))) {
                        isNewCuttOffSetting = true;
                    }
                }
                // Uses the time at index 2 from the database rather than the local clock, and both
                // bounds are exclusive. For example, start 10:00 and end 11:00 give true at 10:30
                // and false at exactly 10:00.
                boolean isCutOffInProgress = tCurrTime > tStartTime && tCurrTime < tEndTime;

                if (!tCutOffSettings.isEmpty() && isNewCuttOffSetting && isCutOffInProgress) {
                    isNewCuttOffSetting = false;
                    // Storing this list makes later passes skip the lookup until its end time.
                    mOldCutOffSettings = tCutOffSettings;
                    SystemLog.getSingleton().log(mObj, LogType.TRACE, "Updating file config next time : " + tCutOffSettings.get(1));
                    List<String> tUpdateFileConfig = OtherUtil.saveConfigDBtoXML(mDBConfig);
                    if (!tUpdateFileConfig.isEmpty()) {
                        SystemLog.getSingleton().log(mObj, LogType.TRACE, "Updating file config : " + tUpdateFileConfig);
                    }
                }

            } catch (InterruptedException ex) {

            } catch (ParseException ex) {

            }
        }

    }
}
