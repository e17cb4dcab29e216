/*
 * Serves WebView requests from locally unpacked offline packages. interceptRequest proceeds only
 * when the URL's host is in ResourceCache's local host list and a RocketConfig loads. For each
 * valid project it gathers the rewrites whose base URL prefixes the request, matches each rule
 * regex against the path and maps it to a file in that project version. It returns the file only
 * after SignatureVerifier accepts it. A null result at any step means there is no local response,
 * and compiled regexes are kept in a static cache shared across calls.
 */
package com.sylara.finance.rocket.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.sylara.finance.rocket.model.RocketConfig;
import com.sylara.finance.rocket.utils.UploadError;
import com.sylara.finance.rocket.utils.RocketUtils;
import com.sylara.finance.rocket.utils.RocketFiles;
import com.sylara.finance.rocket.utils.RocketLog;
import com.sylara.finance.rocket.utils.SignatureVerifier;

import home.cards.CollectionUtils;
import home.cards.ResourceCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class ResourceInterceptor {

    /**
     * Keyed by regex text; get and put lock separately, so two threads may both compile one rule,
     * with the later put replacing an equal Pattern.
     */
    private static final HashMap<String, Pattern> patternCache = new HashMap<>(16);

    /**
     * Returns null when nothing matches; a returned response carries an open FileInputStream for
     * the WebView to read.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static WebResourceResponse interceptRequest(WebView webView, String url) throws IOException {
        // 解析url
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            RocketLog.logException(e, "拦截资源 -- url解析异常");
        }

        if (uri == null) {
            RocketLog.logError("拦截资源 -- url is null");
            return null;
        }

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            RocketLog.logError("拦截资源 -- host is null");
            return null;
        }

        ArrayList<String> localHostList = ResourceCache.getLocalHostList();
        if (CollectionUtils.isEmpty(localHostList) || !localHostList.contains(host)) {
            RocketLog.logError("拦截资源 -- 本地host不匹配");
            return null;
        }

        // 确认可以拦截，获取配置表
        Context context = webView.getContext();
        RocketConfig config = RocketUtils.loadConfig(context);
        if (config == null) {
            return null;
        }
        RocketLog.logDebug("拦截资源 -- 本地存在配置文件");

        // 本地存在配置表，获取路径
        String path = uri.getPath();
        RocketLog.logDebug("拦截资源 -- 路径: " + path);
        // Only one leading slash is removed, so "/js/a.js" becomes "js/a.js" and matches relative
        // file paths.
        if (path.startsWith("/")) {
            path = path.substring(1);
            RocketLog.logDebug("拦截资源 -- 路径2: " + path);
        }

        // 匹配路径
        List<RocketConfig.Data.Projects> projectsList = config.getData().getProjects();
        for (RocketConfig.Data.Projects projects : projectsList) {
            String cdnurl = "";
            // rules and headers are created fresh for each project, so one project's rewrites
            // never carry over into another.
            HashMap<String, String> rules = new HashMap<>(8);
            HashMap<String, String> headers = new HashMap<>(8);
            if (projects == null || !projects.legal()) {
                RocketLog.logError("拦截资源 -- projects关键字段异常");
                continue;
            }
            for (RocketConfig.Data.Projects.Rewrite rewrite : projects.getRewrite()) {
                // The prefix test on the base URL ignores case, and a null or illegal rewrite is
                // skipped.
                if (rewrite == null || !rewrite.legal() || !url.toLowerCase().startsWith(rewrite.getBaseurl().toLowerCase())) {
                    RocketLog.logError("拦截资源 -- rewrite规则整理b  url: " + (rewrite != null ? rewrite.getBaseurl() : ""));
                    continue;
                }
                // When several rewrites match, cdnurl ends as the last matching base URL, and
                // later rules and headers replace earlier ones that share a key.
                cdnurl = rewrite.getBaseurl();
                if (rewrite.getRules() != null && !rewrite.getRules().isEmpty()) {
                    rules.putAll(rewrite.getRules());
                }
                if (rewrite.getHeaders() != null && !rewrite.getHeaders().isEmpty()) {
                    headers.putAll(rewrite.getHeaders());
                }
                RocketLog.logDebug("拦截资源 -- rewrite规则整理a  url: " + cdnurl);
            }
            // A project is skipped unless some rewrite matched and contributed at least one rule.
            if (TextUtils.isEmpty(cdnurl) || rules.isEmpty()) {
                RocketLog.logError("拦截资源 -- rewrite规则异常  url: " + cdnurl);
                continue;
            }
            // Rules come from a HashMap and are tried in no defined order; the first rule that
            // yields a verified file decides the response.
            for (String rule : rules.keySet()) {
                RocketLog.logDebug("拦截资源 -- rewrite规则匹配  rule: " + rule);
                Pattern pattern;
                synchronized (patternCache) {
                    pattern = patternCache.get(rule);
                }
                if (pattern == null) { // 如果规则缓存为空，去添加
                    try {
                        RocketLog.logError("拦截资源 -- 规则缓存为空");
                        pattern = Pattern.compile(rule);
                        synchronized (patternCache) {
                            // A rule that fails to compile is never stored, so it is compiled
                            // again, and fails again, on every request.
                            patternCache.put(rule, pattern);
                        }
                        RocketLog.logError("拦截资源 -- 添加规则到缓存");
                    } catch (Exception e) {
                        // rule转换失败跳过这一次匹配
                        RocketLog.logException(e, "拦截资源 -- 规则匹配异常");
                    }
                }
                if (pattern == null) {
                    continue;
                }

                // 拿到规则，匹配拼接
                String ruleUrl = rules.get(rule);
                RocketLog.logDebug("拦截资源 -- 获取规则路径: " + ruleUrl);
                // find() succeeds on a match anywhere in the path, not only a whole-path match,
                // unless the rule itself is anchored.
                boolean matches = pattern.matcher(path).find();
                if (matches) {
                    // Only a ruleUrl ending in "/" is prefixed: "static/" plus "js/a.js" gives
                    // "static/js/a.js". Later rules and projects still see the request's path.
                    String filePath = path;
                    if (ruleUrl.endsWith("/")) {
                        filePath = ruleUrl + path;
                        // A ruleUrl such as "/static/" would give "/static/js/a.js", so the
                        // leading slash is dropped to keep the file path relative.
                        if (filePath.startsWith("/")) {
                            filePath = filePath.substring(1);
                        }
                    }

                    // 校验文件是否存在
                    String name = projects.getName();
                    String version = projects.getVersion();
                    File file = RocketFiles.findResourceFile(context, name, version, filePath);
                    RocketLog.logDebug("拦截资源 -- 真实路径: " + name + ", " + version + ", " + filePath + ", " + (file != null ? file.getPath() : ""));
                    // A null file means the resource is absent from that project version, and
                    // matching moves on to the next rule.
                    if (file != null) {
                        // 校验sign文件合法性
                        File sourceDir = new File(RocketFiles.getPackagePath(context, projects.getName(), projects.getVersion()));
                        File targetDir = ResourceCache.getLocalFile(context, name, version);
                        File signFile = ResourceCache.getUnpackedFile(context, name, version);
                        // The file is checked against the package directory, local directory and
                        // sign file; on failure FILE_HASH_ERR is reported and the search continues
                        // instead of serving it.
                        boolean hashVerifyRet = SignatureVerifier.verifyPatch(file, sourceDir, targetDir, signFile);
                        if (hashVerifyRet) {
                            RocketLog.logDebug("拦截资源 -- 校验文件合法性成功: " + name);
                            RocketLog.logDebug("拦截资源 -- 本地资源匹配成功: " + name);
                            String type = getMimeType(file.getPath());
                            // Sends status 200 with a UTF-8 charset, and includes headers only if
                            // the matched rewrites supplied any.
                            return new WebResourceResponse(type,
                                    "UTF-8", 200, "OK", headers.isEmpty() ? null : headers, new FileInputStream(file));
                        } else {
                            UploadError.reportOfflineException("FILE_HASH_ERR",
                                    2, "拦截资源 -- 校验文件合法性失败: " + name);
                            RocketLog.logError("拦截资源 -- 校验文件合法性失败: " + name);
                        }
                    } else {
                        RocketLog.logError("拦截资源 -- 本地资源匹配失败: " + name);
                    }
                }
            }
        }

        // Reached when no project, rule and verified file line up.
        return null;
    }

    /**
     * Takes the text after the last dot as the extension, or the whole path when there is no dot;
     * for example "a/b.JS" gives "js" and so "text/javascript".
     */
    private static String getMimeType(String path) {
        String extension = path;
        int lastDot = extension.lastIndexOf('.');
        if (lastDot != -1) {
            extension = extension.substring(lastDot + 1);
        }
        // Convert the extension to lower case to ensure compatibility with MimeTypeMap.
        extension = extension.toLowerCase(Locale.ROOT);
        // These two extensions are answered directly; any other goes to MimeTypeMap, which returns
        // null for an extension it does not know.
        if (extension.equals("3ga")) {
            return "audio/3gpp";
        } else if (extension.equals("js")) {
            return "text/javascript";
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
