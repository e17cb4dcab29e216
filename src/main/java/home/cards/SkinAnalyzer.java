/*
 * Chooses which downloaded skin, if any, to apply to the header page and to the bottom navigation.
 * getHeaderSkin and getBottomSkin check a stored availability flag and read a JSON file from the
 * skin directory with Gson. They then walk its skins in file order and return the first whose rule
 * matches: type 1 by eligible user id, type 2 by time window, type 3 by an id equal to the given
 * rank. A matching skin then goes through an asset check that nulls references to image files
 * missing on disk. If a match fails that check, or the file can't be parsed, the stored MD5 is
 * cleared so that SkinDownloader sees a differing MD5 and fetches the package again.
 */
package home.cards;

import android.os.Environment;
import android.text.TextUtils;

import com.sylara.finance.app.FNApplication;
import com.sylara.finance.app.model.skin.BottomNavigationSkin;
import com.sylara.finance.app.model.skin.BottomNavigationSkinModel;
import com.sylara.finance.app.model.skin.MyHeaderSkin;
import com.sylara.finance.app.model.skin.MyHeaderSkinAssets;
import com.sylara.finance.app.model.skin.MyHeaderSkinModel;
import com.sylara.finance.app.model.skin.NormalSkin;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class SkinAnalyzer {

    /**
     * 皮肤是否可用
     */
    private static boolean isSkinAvailable(String type) {
        // Each flag is read from CommonConfig on first use and cached in FNApplication, through
        // setFirstLaunch for "header" and setVipStatus for "bottom". Later calls return the cached
        // value while it is non-null, and any other type is never available.
        if ("header".equals(type)) {
            if (FNApplication.getFirstLaunch() != null) {
                return FNApplication.getFirstLaunch();

            }

            // The default is false, so a skin stays unavailable until SkinDownloader has stored an
            // enable flag for it.
            FNApplication.setFirstLaunch(CommonConfig.getInstance().getBoolean("HEADER_SKIN_AVAIL_KEY", false));
            return FNApplication.getFirstLaunch();

        } else if ("bottom".equals(type)) {
            if (FNApplication.getVipStatus() != null) {
                return FNApplication.getVipStatus();

            }

            FNApplication.setVipStatus(CommonConfig.getInstance().getBoolean("BOTTOM_SKIN_AVAIL_KEY", false));
            return FNApplication.getVipStatus();

        } else {
            return false;
        }
    }

    /**
     * 获取"我的"皮肤数据
     *
     * @param onLogin 是否登陆
     * @param uid     用户id
     * @param rank    与皮肤id比较的值
     */
    public static MyHeaderSkin getHeaderSkin(boolean onLogin, String uid, int rank) {
        // Returns null when the flag is off, when the file is missing or holds no skins, when
        // nothing matches, or when anything throws. Otherwise the first matching skin wins, so
        // earlier entries in the file take priority.
        try {
            if (!isSkinAvailable("header")) {
                return null;
            }

            //取本地皮肤数据文件
            String skinJsonDirPath = SkinFiles.getSkinDir("header");
            AppLog.debug("SkinAnalysis: headerSkin--json file path = " + skinJsonDirPath);
            if (TextUtils.isEmpty(skinJsonDirPath)) {
                clearSkinMd5("header");
                return null;
            }

            //首先解析文件
            MyHeaderSkinModel model = parseHeaderSkinModel(new File(skinJsonDirPath + "/my_header_skin.json"));
            AppLog.debug("SkinAnalysis: headerSkin--trans to model = " + model);
            // A missing file returns null here without touching the MD5. A file that exists but
            // can't be read or parsed has already had its MD5 cleared inside parseHeaderSkinModel.
            // An empty skin array just returns null.
            if (model == null || model.myHeaderSkin == null || model.myHeaderSkin.length <= 0) {
                return null;
            }

            AppLog.debug("SkinAnalysis: headerSkin--ergodic model start");

            // 匹配结果: 1 不匹配, 2 匹配, 3 匹配但资源检测出错
            int matchCheckErrorCount = 0;//配置文件有错的皮肤数目
            // A result of 3 is counted and the loop goes on, so a later skin can still be
            // returned. A skin with a type other than 1, 2 or 3 is skipped without being counted.
            for (MyHeaderSkin skin : model.myHeaderSkin) {
                int skinType = skin.type;
                if (skinType == 1) {
                    //针对当前用户, 判断当前用户id是否符合
                    AppLog.debug("SkinAnalysis: headerSkin--ergodic model--type = current");

                    int result = matchSkinForUser(skin, "header", uid, onLogin);

                    AppLog.debug("SkinAnalysis: headerSkin--ergodic model--type = current, result = " + result);
                    if (result == 1) {
                        continue;
                    } else if (result == 2) {
                        AppLog.debug("SkinAnalysis: headerSkin--ergodic model end--type = current");

                        return skin;
                    } else if (result == 3) {
                        matchCheckErrorCount++;
                        continue;
                    }
                } else if (skinType == 2) {
                    //判断是否在区间内
                    //获取开始时间和结束时间
                    AppLog.debug("SkinAnalysis: headerSkin--ergodic model--type = interval");

                    int result = matchSkinByTime(skin, "header", onLogin);

                    AppLog.debug("SkinAnalysis: headerSkin--ergodic model--type = interval, result = " + result);
                    if (result == 1) {
                        continue;
                    } else if (result == 2) {
                        AppLog.debug("SkinAnalysis: headerSkin--ergodic model end--type = interval");

                        return skin;
                    } else if (result == 3) {
                        matchCheckErrorCount++;
                        continue;
                    }
                } else if (skinType == 3) {
                    //判断传入的值是否等于皮肤id
                    AppLog.debug("SkinAnalysis: headerSkin--ergodic model--type = equal");

                    // rank is compared with skin.id, and any negative rank makes every type-3 skin
                    // a non-match.
                    int result = matchSkinById(skin, "header", rank, onLogin);

                    AppLog.debug("SkinAnalysis: headerSkin--ergodic model--type = equal, result = " + result);
                    if (result == 1) {
                        continue;
                    } else if (result == 2) {
                        AppLog.debug("SkinAnalysis: headerSkin--ergodic model end--type = equal");

                        return skin;
                    } else if (result == 3) {
                        matchCheckErrorCount++;
                        continue;
                    }
                } else {
                    continue;
                }
            }
            AppLog.debug("SkinAnalysis: headerSkin--ergodic model end--type = none, matchCheckErrorCount = " + matchCheckErrorCount);

            // Reached only when no skin was returned. If at least one matching skin failed its
            // asset check, the MD5 is cleared once, whatever the count. When a later skin matched,
            // the method returned earlier and earlier failures are not acted on.
            if (matchCheckErrorCount > 0) {
                clearSkinMd5("header");
            }

        } catch (Exception e) {
            AppLog.debug("SkinAnalysis: headerSkin error = " + e.toString());
            AppLog.logException(e);
        }

        // Every path that does not return a skin ends here.
        return null;
    }

    /**
     * 获取底部tab皮肤数据
     *
     * @param onLogin 是否登陆
     * @param uid     用户id
     * @param rank    与皮肤id比较的值
     */
    public static BottomNavigationSkin getBottomSkin(boolean onLogin, String uid, int rank) {
        // Follows the same steps as getHeaderSkin with the "bottom" flag, the "bottom" directory
        // and bottom_navigation_skin.json, returning the first matching BottomNavigationSkin.
        try {
            if (!isSkinAvailable("bottom")) {
                return null;
            }

            //取本地皮肤数据文件
            String skinJsonDirPath = SkinFiles.getSkinDir("bottom");
            AppLog.debug("SkinAnalysis: bottomSkin--json file path = " + skinJsonDirPath);
            if (TextUtils.isEmpty(skinJsonDirPath)) {
                clearSkinMd5("bottom");
                return null;
            }

            //首先解析文件
            BottomNavigationSkinModel model = parseBottomSkinModel(new File(skinJsonDirPath + "/bottom_navigation_skin.json"));
            AppLog.debug("SkinAnalysis: bottomSkin--trans to model = " + model);
            // An empty bottomNavigation array gives null without clearing the MD5.
            if (model == null || model.bottomNavigation == null || model.bottomNavigation.length <= 0) {
                return null;
            }

            AppLog.debug("SkinAnalysis: bottomSkin--ergodic model start");

            // 匹配结果: 1 不匹配, 2 匹配, 3 匹配但资源检测出错
            int matchCheckErrorCount = 0;//配置文件有错的皮肤数目
            for (BottomNavigationSkin skin : model.bottomNavigation) {
                int skinType = skin.type;
                if (skinType == 1) {
                    //针对当前用户, 判断当前用户id是否符合
                    AppLog.debug("SkinAnalysis: bottomSkin--ergodic model--type = current");

                    int result = matchSkinForUser(skin, "bottom", uid, onLogin);

                    AppLog.debug("SkinAnalysis: bottomSkin--ergodic model--type = current, result = " + result);
                    if (result == 1) {
                        continue;
                    } else if (result == 2) {
                        AppLog.debug("SkinAnalysis: bottomSkin--ergodic model end--type = current");

                        return skin;
                    } else if (result == 3) {
                        matchCheckErrorCount++;
                        continue;
                    }

                } else if (skinType == 2) {
                    //判断是否在区间内
                    //获取开始时间和结束时间
                    AppLog.debug("SkinAnalysis: bottomSkin--ergodic model--type = interval");

                    int result = matchSkinByTime(skin, "bottom", onLogin);

                    AppLog.debug("SkinAnalysis: bottomSkin--ergodic model--type = interval, result = " + result);
                    if (result == 1) {
                        continue;
                    } else if (result == 2) {
                        AppLog.debug("SkinAnalysis: bottomSkin--ergodic model end--type = interval");

                        return skin;
                    } else if (result == 3) {
                        matchCheckErrorCount++;
                        continue;
                    }
                } else if (skinType == 3) {
                    //判断传入的值是否等于皮肤id
                    AppLog.debug("SkinAnalysis: bottomSkin--ergodic model--type = equal");

                    int result = matchSkinById(skin, "bottom", rank, onLogin);

                    AppLog.debug("SkinAnalysis: bottomSkin--ergodic model--type = equal, result = " + result);
                    if (result == 1) {
                        continue;
                    } else if (result == 2) {
                        AppLog.debug("SkinAnalysis: bottomSkin--ergodic model end--type = equal");

                        return skin;
                    } else if (result == 3) {
                        matchCheckErrorCount++;
                        continue;
                    }
                } else {
                    continue;
                }
            }
            AppLog.debug("SkinAnalysis: bottomSkin--ergodic model end--type = none, matchCheckErrorCount = " + matchCheckErrorCount);

            // As for the header, the MD5 is reset only when nothing matched and at least one
            // matched skin failed its asset check.
            if (matchCheckErrorCount > 0) {
                clearSkinMd5("bottom");
            }

        } catch (Exception e) {
            AppLog.debug("SkinAnalysis: bottomSkin error = " + e.toString());
            AppLog.logException(e);
        }

        return null;
    }

    private static void clearSkinMd5(String type) {
        // After the reset the stored value differs from any non-empty MD5 the server announces,
        // which makes SkinDownloader fetch the package again. Types other than "header" and
        // "bottom" are ignored.
        if ("header".equals(type)) {
            CommonConfig.getInstance().putString("HEADER_SKIN_MD5_KEY", "");

        } else if ("bottom".equals(type)) {
            CommonConfig.getInstance().putString("BOTTOM_SKIN_MD5_KEY", "");

        }
    }

    /**
     * 是否符合用户类型，存在资源文件
     *
     * @return 1 不匹配, 2 匹配, 3 匹配但资源检测出错
     */
    private static int matchSkinForUser(NormalSkin skin, String skinType, String userId, boolean onLogin) {
        // Checks run in order: null skin, empty user id, login requirement, then
        // SkinConditions.isUserEligible. Assets are checked only after all of these pass. An
        // exception, or a skinType other than "header" or "bottom", gives 1.
        try {
            if (skin == null) {
                return 1;
            }

            if (TextUtils.isEmpty(userId)) {
                return 1;
            }

            // onlyUseLogin works as a flag: any non-zero value limits the skin to logged-in users.
            // The other matchers use the same rule.
            if (skin.onlyUseLogin != 0 && !onLogin) {
                //若设置了只用于登陆用户,且该用户尚未登陆,则忽略该测试
                return 1;
            }

            if (!SkinConditions.isUserEligible(userId)) {
                return 1;
            }

            //资源文件
            if ("header".equals(skinType)) {//皮肤类型 "header"就是我的页面，"bottom"就是Tab
                // The cast relies on skinType agreeing with the skin's runtime class. A mismatch
                // throws ClassCastException, which the catch turns into 1.
                if (!prepareHeaderAssets((MyHeaderSkin) skin, skinType)) {
                    return 3;
                } else {
                    return 2;
                }
            } else if ("bottom".equals(skinType)) {
                if (!prepareBottomAssets((BottomNavigationSkin) skin, skinType)) {
                    return 3;
                } else {
                    return 2;
                }
            }

        } catch (Exception e) {
            AppLog.logException(e);
        }

        return 1;
    }

    /**
     * The condition here is SkinConditions.isWithinPeriod over the skin's applyTimeStart and
     * applyTimeEnd strings, after the same null and login checks as matchSkinForUser.
     */
    private static int matchSkinByTime(NormalSkin skin, String skinType, boolean onLogin) {
        if (skin == null) {
            return 1;
        }
        try {
            if (skin.onlyUseLogin != 0 && !onLogin) {
                //若设置了只用于登陆用户,且该用户尚未登陆,则忽略该测试
                return 1;
            }


            String periodStart = skin.applyTimeStart;
            String periodEnd = skin.applyTimeEnd;
            if (TextUtils.isEmpty(periodStart) || TextUtils.isEmpty(periodEnd)) {
                //开始时间或结束时间尚未设置好, 忽略该测试
                return 1;
            }

            // How the two strings are parsed and compared is left to isWithinPeriod; a false
            // result is a plain non-match, not an error.
            if (!SkinConditions.isWithinPeriod(periodStart, periodEnd)) {
                return 1;
            }

            //资源文件
            if ("header".equals(skinType)) {
                if (!prepareHeaderAssets((MyHeaderSkin) skin, skinType)) {
                    return 3;
                } else {
                    return 2;
                }
            } else if ("bottom".equals(skinType)) {
                if (!prepareBottomAssets((BottomNavigationSkin) skin, skinType)) {
                    return 3;
                } else {
                    return 2;
                }
            }

        } catch (Exception e) {
            AppLog.logException(e);
        }

        return 1;
    }

    /**
     * Matches only on exact equality: rank 5 selects a skin with id 5 and skips one with id 4. A
     * negative id is rejected before the login check.
     */
    private static int matchSkinById(NormalSkin skin, String skinType, int id, boolean onLogin) {
        if (skin == null || id < 0) {
            return 1;
        }
        try {
            if (skin.onlyUseLogin != 0 && !onLogin) {
                //若设置了只用于登陆用户,且该用户尚未登陆,则忽略该测试
                return 1;
            }

            if (id != skin.id) {
                return 1;
            }

            if ("header".equals(skinType)) {
                if (!prepareHeaderAssets((MyHeaderSkin) skin, skinType)) {
                    return 3;
                } else {
                    return 2;
                }
            } else if ("bottom".equals(skinType)) {
                if (!prepareBottomAssets((BottomNavigationSkin) skin, skinType)) {
                    return 3;
                } else {
                    return 2;
                }
            }

        } catch (Exception e) {
            AppLog.logException(e);
        }

        return 1;
    }


    /**
     * 检查我的头部皮肤需要的资源文件, 缺失的资源置为null
     */
    private static boolean prepareHeaderAssets(MyHeaderSkin skin, String skinType) {
        // Returns false only for a null skin, null assets or an exception. A missing individual
        // file never fails the check; it only nulls that reference. The skin object from the
        // parsed model is changed in place, so callers receive the trimmed assets.
        try {
            if (skin == null || skin.assets == null) {
                return false;
            }

            //我的头部背景图片检测
            if (skin.assets.header_bg != null) {
                // header_bg must hold exactly 4 names, and every one must exist. Three names, or
                // four with one missing, both drop the whole array.
                if (skin.assets.header_bg.length != 4) {
                    //参数不对
                    skin.assets.header_bg = null;
                } else {
                    for (int i = 0; i < skin.assets.header_bg.length; i++) {
                        if (!isAssetFileExists(skin.assets.header_bg[i], skinType)) {
                            skin.assets.header_bg = null;
                            break;
                        }
                    }
                }
            }
            //未登录名称箭头图片检测
            if (!isAssetFileExists(skin.assets.header_logout_name_arrow, skinType)) {
                skin.assets.header_logout_name_arrow = null;
            }
            //我的等级的资源检测
            if (skin.assets.header_level_icon != null) {
                // The two level images are checked separately, so one missing file leaves the
                // other in place.
                if (!isAssetFileExists(skin.assets.header_level_icon.level_arrow, skinType)) {
                    skin.assets.header_level_icon.level_arrow = null;
                }
                if (!isAssetFileExists(skin.assets.header_level_icon.level_bg, skinType)) {
                    skin.assets.header_level_icon.level_bg = null;
                }
            }
            //我的提示栏背景图片检测
            if (skin.assets.header_tabs_tip != null) {

                if (!isAssetFileExists(skin.assets.header_tabs_tip.tips_bg, skinType)) {
                    skin.assets.header_tabs_tip.tips_bg = null;
                }
            }
            //我的tab图标检测
            if (skin.assets.header_tabs != null) {
                // header_tabs must have exactly 3 entries, each non-null with an existing icon.
                // One bad tab drops the whole array, not just that tab.
                if (skin.assets.header_tabs.length != 3) {
                    skin.assets.header_tabs = null;
                } else {
                    for (int i = 0; i < skin.assets.header_tabs.length; i++) {
                        MyHeaderSkinAssets.HeaderTab tab = skin.assets.header_tabs[i];
                        if (tab == null) {
                            skin.assets.header_tabs = null;
                            break;
                        }

                        if (!isAssetFileExists(tab.icon, skinType)) {
                            skin.assets.header_tabs = null;
                            break;
                        }
                    }
                }

            }
            //我的圆形用户中心背景图片检测
            if (skin.assets.person_center != null) {
                if (!isAssetFileExists(skin.assets.person_center.person_bg, skinType)) {
                    skin.assets.person_center.person_bg = null;
                }
                if (!isAssetFileExists(skin.assets.person_center.person_level_bg, skinType)) {
                    skin.assets.person_center.person_level_bg = null;
                }
            }

            // The skin counts as usable here even if every optional image was nulled.
            return true;

        } catch (Exception e) {
            AppLog.logException(e);

            return false;
        }
    }


    /***
     * 底部导航资源检测
     */
    private static boolean prepareBottomAssets(BottomNavigationSkin skin, String skinType) {
        // Only navigation_bg is checked on disk. The navigation array is kept only with exactly 4
        // entries, so 5 tabs null it out. As with the header, only a null skin, null assets or an
        // exception returns false.
        try {
            if (skin == null || skin.assets == null) {
                return false;
            }

            //底部导航背景图片检测
            if (!isAssetFileExists(skin.assets.navigation_bg, skinType)) {
                skin.assets.navigation_bg = null;
            }

            //底部导航tab按钮检测
            if (skin.assets.navigation != null) {
                if (skin.assets.navigation.length != 4) {
                    skin.assets.navigation = null;
                } else {
                    //暂不做按钮文件检测
                }
            }

            return true;

        } catch (Exception e) {
            AppLog.logException(e);

            return false;
        }
    }

    /**
     * 检测资源文件是否在文件系统中存在
     */
    private static boolean isAssetFileExists(String assetFileName, String skinType) {
        // Resolves the name to <filesDir>/skin/<type>/<name> through SkinFiles.getSkinFilePath and
        // reports whether that path exists. An empty name, an empty path or an exception counts as
        // missing.
        try {
            if (TextUtils.isEmpty(assetFileName)) {
                return false;
            }

            String path = SkinFiles.getSkinFilePath(skinType, assetFileName);
            if (TextUtils.isEmpty(path)) {
                return false;
            }

            File file = new File(path);
            if (file.exists()) {
                return true;
            }

        } catch (Exception e) {
            AppLog.logException(e);
        }

        return false;
    }


    /**
     * Returns null with no side effect when the file is absent. When the file exists but reads as
     * null or empty text, or Gson throws, the header MD5 is cleared. A successful parse returns
     * before that clear.
     */
    private static MyHeaderSkinModel parseHeaderSkinModel(File srcFile) {
        if (srcFile == null || !srcFile.exists()) {
            return null;
        }

        try {
            String trans = readFileText(srcFile);
            if (!TextUtils.isEmpty(trans)) {
                return new Gson().fromJson(trans, MyHeaderSkinModel.class);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }

        clearSkinMd5("header");

        return null;
    }

    /**
     * Bottom counterpart of parseHeaderSkinModel, with the same null rules and clearing of the
     * bottom MD5.
     */
    private static BottomNavigationSkinModel parseBottomSkinModel(File srcFile) {
        if (srcFile == null || !srcFile.exists()) {
            return null;
        }

        try {
            String trans = readFileText(srcFile);
            if (!TextUtils.isEmpty(trans)) {
                return new Gson().fromJson(trans, BottomNavigationSkinModel.class);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }

        clearSkinMd5("bottom");

        return null;
    }


    /**
     * Reads the whole file into memory in 1024-byte chunks and decodes it with
     * ByteArrayOutputStream.toString(), which uses the default charset. It returns null when
     * external storage is not mounted or on any error, and the parsers treat that as unreadable.
     */
    private static String readFileText(File srcFile) {
        try {
            ByteArrayOutputStream builder = new ByteArrayOutputStream();
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {

                FileInputStream fileInputStream = new FileInputStream(srcFile);
                byte[] bytes = new byte[1024];
                int len = -1;

                // The loop ends when read returns -1 at end of file.
                while ((len = fileInputStream.read(bytes)) > 0) {
                    builder.write(bytes, 0, len);
                }

                fileInputStream.close();

                return builder.toString();
            }

        } catch (Exception e) {
            AppLog.logException(e);
        }

        return null;
    }
}
