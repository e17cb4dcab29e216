/*
 * Holds a daily sentence either as a plain string or as a DailyInfo with text and time. It also
 * holds a list of DailyInfo that can be flattened into a set of "text:time" strings.
 */
package com.sylara.finance.app.model;

import android.text.TextUtils;

import com.sylara.finance.app.model.base.BaseModel;

import home.cards.CollectionUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DailySentence extends BaseModel
{
    private String daily;
    private DailyInfo dailyInfo;
    private List<DailyInfo> dailyInfoList;

    public DailySentence(final String daily)
    {
        this.daily = daily;
    }

    /**
     * Checks only the constructor string, not dailyInfo, so an empty string makes this false even
     * when getDaily would return dailyInfo's text.
     */
    public boolean isValid()
    {
        return !TextUtils.isEmpty(daily);
    }

    /**
     * Returns the clock at each call, not a stored time, so two calls can differ.
     */
    public long getTime()
    {
        return System.currentTimeMillis();
    }

    public DailyInfo getDailyInfo()
    {
        return dailyInfo;
    }

    public void setDailyInfo(final DailyInfo dailyInfo)
    {
        this.dailyInfo = dailyInfo;
    }

    /**
     * Returns null when dailyInfo is set but its copy is null.
     */
    public String getDaily()
    {
        return null != dailyInfo ? dailyInfo.copy : daily;
    }

    public void setDaily(final String daily)
    {
        this.daily = daily;
    }

    public List<DailyInfo> getDailyInfoList()
    {
        return dailyInfoList;
    }

    public void setDailyInfoList(final List<DailyInfo> dailyInfoList)
    {
        this.dailyInfoList = dailyInfoList;
    }

    /**
     * 将每日一句列表转为“文案:时间”的集合，列表为空时返回null
     */
    public Set<String> getDailyInfoSet()
    {
        if (!CollectionUtils.isEmpty(dailyInfoList))
        {
            Set<String> result = new HashSet<String>();
            for (DailyInfo info : dailyInfoList)
            {
                if (null != info)
                {
                    // Example: copy "Hi" and time "08:00" give "Hi:08:00". Equal pairs collapse
                    // into one entry, and a list of only null entries yields an empty set rather
                    // than null.
                    result.add(info.copy + ":" + info.time);
                }
            }

            return result;
        }

        return null;
    }

    public static class DailyInfo
    {
        private String copy;
        private String time;

        public String getCopy()
        {
            return copy;
        }

        public void setCopy(final String copy)
        {
            this.copy = copy;
        }

        public String getTime()
        {
            return time;
        }

        public void setTime(final String time)
        {
            this.time = time;
        }
    }
}
