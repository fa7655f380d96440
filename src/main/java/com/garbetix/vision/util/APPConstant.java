/*
 * Holds the app's fixed values as static fields that other classes read: backend endpoints, the
 * request-signing key and secret, the production flag, upload storage settings and groups of
 * Android permissions. Every URL is built by joining strings onto BASE_URL or onto another URL
 * field above it. Fields that depend on another field must come after it, because Java rejects
 * forward references in static initializers. Some URLs contain a "%s" placeholder, which the
 * caller fills with String.format. Several upper-case fields are aliases that point to the same
 * object as another field.
 */
package com.garbetix.vision.util;

import android.Manifest;

/**
 * App-wide settings: backend URLs (all built from one base URL), OSS upload settings and the
 * permission groups the screens ask for.
 * The base URL and the OSS endpoint can be changed through the system properties
 * "vision.baseUrl" and "vision.ossEndpoint" (set them before this class is first used).
 */
public class APPConstant {

    /** Base of every backend URL; ends with "/". */
    public static final String BASE_URL = System.getProperty("vision.baseUrl", "https://api.videoapp.example/app/");

    // ---- request signing (AbstractRequest) ----
    public static final String signAppKey = "android";
    /**
     * Read once when the class is initialised. The built-in fallback applies only when the
     * property is unset.
     */
    public static final String signSecret = System.getProperty("vision.signSecret", "vision-android-sign");
    /** true in production; false prefixes push aliases with "test". */
    public static final boolean isProduction = Boolean.parseBoolean(System.getProperty("vision.production", "true"));

    // ---- OSS upload ----
    public static final String ossEndpoint = System.getProperty("vision.ossEndpoint", "https://oss-cn-hangzhou.aliyuncs.com");
    /**
     * Despite its name, this holds the storage bucket name taken from the "vision.ossBucket"
     * property.
     */
    public static final String serviceName = System.getProperty("vision.ossBucket", "vision-media");
    /**
     * The access key pair can only be supplied through system properties.
     */
    public static final String accessKeyId = System.getProperty("vision.ossAccessKeyId", "");
    public static final String accessKeySecret = System.getProperty("vision.ossAccessKeySecret", "");

    // ---- static files and web pages ----
    public static final String IMAGE_HOST = BASE_URL + "static/";
    /**
     * AppUtils.getFullUrl adds this prefix to relative hrefs, so "v/1.jpg" becomes BASE_URL +
     * "cdn/v/1.jpg".
     */
    public static final String cdnBaseUrl = BASE_URL + "cdn/";
    /** Prefix of the app's own web pages (QR codes that open in WebAct). */
    public static final String h5BaseUrl = BASE_URL + "h5/";
    /** Terms of use page. */
    public static final String termsUrl = h5BaseUrl + "terms.html";
    /**
     * Like termsUrl, this is a page under h5BaseUrl.
     */
    public static final String howToGetHonorUrl = h5BaseUrl + "honor.html";

    // ---- account ----
    /** Third-party sign-in (grant_type = platform) gives an OAuthToken too. */
    public static final String oauthTokenUrl = BASE_URL + "oauth/token";
    public static final String usersUrl = BASE_URL + "users";
    /**
     * The trailing slash lets a caller append a user id directly.
     */
    public static final String usersBaseUrl = usersUrl + "/";
    /**
     * Alias: the same String object as usersUrl.
     */
    public static final String USER_URL = usersUrl;
    /**
     * Lies under "travelVideos/", not under "users", and ends with a slash so a path segment can
     * be appended.
     */
    public static final String userPathPrefixUrl = BASE_URL + "travelVideos/";
    public static final String userSelfUrl = usersUrl + "/self";
    public static final String USER_INFO_URL = userSelfUrl;
    public static final String usersSearchUrl = usersUrl + "/search";
    /**
     * Filled with String.format: String.format(userFollowersUrl, "42") gives BASE_URL +
     * "users/42/followers". userFollowingUsersUrl works the same way.
     */
    public static final String userFollowersUrl = usersUrl + "/%s/followers";
    public static final String userFollowingUsersUrl = usersUrl + "/%s/followings";
    public static final String mobileVerifyCodesUrl = BASE_URL + "mobileVerifyCodes";
    public static final String saveRegIdUrl = BASE_URL + "pushRegIds";
    public static final String AUTH_CONFIG_URL = BASE_URL + "authConfig";
    public static final String bootPictureUrl = BASE_URL + "bootPictures/current";
    public static final String feedbacksUrl = BASE_URL + "feedbacks";
    public static final String versionUrl = BASE_URL + "appVersions/latest";
    public static final String imageUploadTokenUrl = BASE_URL + "imageUploadTokens/self";
    public static final String videoUploadTokenUrl = BASE_URL + "videoUploadTokens/self";
    public static final String weiboContactsUrl = BASE_URL + "weiboContacts/";
    /**
     * Alias of weiboContactsUrl, which already ends with "/".
     */
    public static final String weiboContactsPrefixUrl = weiboContactsUrl;

    // ---- follows and recommended users ----
    public static final String followsUrl = BASE_URL + "follows";
    /**
     * followsUrl + "/batch" and followsUrl + "/normalUsers" are sub-paths of the same follows
     * resource.
     */
    public static final String batchFollowingsUrl = followsUrl + "/batch";
    public static final String normalUserFollowsUrl = followsUrl + "/normalUsers";
    public static final String generateTargetFollowUserUrl = BASE_URL + "recommendedUsers/targets";
    /**
     * The same path as generateTargetFollowUserUrl with "/pageable" appended.
     */
    public static final String generateTargetFollowUserPageableUrl = BASE_URL + "recommendedUsers/targets/pageable";
    public static final String recommendedUsersUrl = BASE_URL + "recommendedUsers";
    public static final String allMediaUsersUrl = BASE_URL + "mediaUsers";
    public static final String followedMediaUsersUrl = allMediaUsersUrl + "/followed";
    public static final String recommendMediaUsersUrl = allMediaUsersUrl + "/recommend";
    /**
     * Sits under "mediaUsers/recommend" like recommendMediaUsersUrl, with "/travelVideos" added.
     */
    public static final String recommendMediaUsersWithVideosUrl = allMediaUsersUrl + "/recommend/travelVideos";

    // ---- travel videos ----
    public static final String travelVideosUrl = BASE_URL + "travelVideos";
    /**
     * Alias of travelVideosUrl.
     */
    public static final String VIDEO_LIST_URL = travelVideosUrl;
    public static final String travelVideoListUrl = travelVideosUrl + "/followings";
    public static final String travelJxVideosUrl = BASE_URL + "travelJxVideos";
    public static final String travelVideosSearchUrl = travelVideosUrl + "/search/fulltext";
    /**
     * Alias of travelVideosSearchUrl, giving BASE_URL + "travelVideos/search/fulltext".
     */
    public static final String travelVideoFulltextSearchUrl = travelVideosSearchUrl;
    public static final String travelVideosByUserUrl = travelVideosUrl + "/byUser";
    public static final String travelVideosByAllMediaUrl = travelVideosUrl + "/byAllMedia";
    public static final String otherMediaVideosUrl = travelVideosUrl + "/otherMedia";
    public static final String othersByTypeVideosUrl = travelVideosUrl + "/othersByType";
    public static final String randomHotVideosUrl = travelVideosUrl + "/hot/random";
    public static final String hotVideosUrl = travelVideosUrl + "/hot";
    /**
     * Built on hotVideosUrl, so it yields BASE_URL + "travelVideos/hot/list".
     */
    public static final String hotVideoListUrl = hotVideosUrl + "/list";
    /**
     * The %s takes a video type id. For example, type "3" gives "travelVideos/types/3/hot/new".
     * The two URLs that follow use the same placeholder.
     */
    public static final String hotNewVideosUrl = travelVideosUrl + "/types/%s/hot/new";
    public static final String hotRandomVideosUrl = travelVideosUrl + "/types/%s/hot/random";
    public static final String hotTravelVideoByTypeUrl = travelVideosUrl + "/types/%s/hot";
    public static final String hotRecommendationUrl = BASE_URL + "recommendations/hot";
    public static final String recommendationVideosUrl = BASE_URL + "recommendations/travelVideos";
    public static final String recommendUserTravelVideoUrl = BASE_URL + "recommendations/userTravelVideos";
    /**
     * The %s takes a video id, giving "travelVideos/{id}/report".
     */
    public static final String travelVideoReportUrl = travelVideosUrl + "/%s/report";
    public static final String travelVideoTypesUrl = BASE_URL + "travelVideoTypes";
    /**
     * A sub-path of travelVideoTypesUrl.
     */
    public static final String topicVideoTypesUrl = travelVideoTypesUrl + "/topics";
    public static final String travelVideosByTagUrl = travelVideosUrl + "/byTag";
    public static final String videoTagsUrl = BASE_URL + "videoTags";
    public static final String wantToGoVideosUrl = BASE_URL + "wantToGo/travelVideos";
    public static final String bgmsUrl = BASE_URL + "bgms";
    public static final String URL_SEARCH_RECOMMEND = BASE_URL + "searchWords/recommend";
    public static final String joinTopicInitUrl = BASE_URL + "joinTopics/init";
    public static final String joinTopicSaveUrl = BASE_URL + "joinTopics";

    // ---- favors (likes) and favorites (collections) ----
    public static final String favorsUrl = BASE_URL + "favors";
    public static final String favorsDoFavorUrl = favorsUrl + "/doFavor";
    /**
     * Favoring posts to the "/doFavor" sub-path, while UNFAVOR_VIDEO_URL on the next line is the
     * bare favors collection URL.
     */
    public static final String FAVOR_VIDEO_URL = favorsDoFavorUrl;
    public static final String UNFAVOR_VIDEO_URL = favorsUrl;
    public static final String favoritesUrl = BASE_URL + "favorites";
    public static final String favoritesSaveUrl = favoritesUrl + "/save";
    /**
     * favoritesVideoUrl and USER_COLLECT_URL are both aliases of favoritesUrl.
     */
    public static final String favoritesVideoUrl = favoritesUrl;
    public static final String USER_COLLECT_URL = favoritesUrl;
    public static final String boardsUrl = BASE_URL + "boards";
    /**
     * boardsUrl + "/default".
     */
    public static final String defaultBoardsUrl = boardsUrl + "/default";

    // ---- comments ----
    public static final String commentsUrl = BASE_URL + "comments";
    /**
     * The %s takes a comment id.
     */
    public static final String commentReportUrl = commentsUrl + "/%s/report";

    // ---- parties / notices, topics, themes ----
    public static final String noticesUrl = BASE_URL + "notices";
    /**
     * The popup endpoint under notices.
     */
    public static final String PARTY_URL = noticesUrl + "/popup";
    /**
     * Ends with "/" so a notice id can be appended for the detail URL.
     */
    public static final String noticeDetailPrefixUrl = noticesUrl + "/";
    public static final String morningPapersHistoryUrl = BASE_URL + "morningPapers/history";
    public static final String noticeCommentsUrl = BASE_URL + "noticeComments";
    /**
     * Alias of noticeCommentsUrl.
     */
    public static final String noticeCommentsListUrl = noticeCommentsUrl;
    public static final String favorNoticeCommentsUrl = BASE_URL + "noticeCommentFavors";
    public static final String topicsUrl = BASE_URL + "topics";
    /**
     * The %s takes a topic id.
     */
    public static final String topicVideosUrl = topicsUrl + "/%s/travelVideos";
    public static final String THEME_LIST_URL = BASE_URL + "themes";
    /**
     * Alias of THEME_LIST_URL. The next field appends "/{id}/travelVideos" through %s.
     */
    public static final String THEME_INFO_URL = THEME_LIST_URL;
    public static final String THEME_VIDEOS_URL = THEME_LIST_URL + "/%s/travelVideos";

    // ---- places ----
    public static final String spotsUrl = BASE_URL + "spots";
    public static final String spotsFulltextSearchUrl = spotsUrl + "/search/fulltext";
    public static final String favoriteSpotsUrl = BASE_URL + "favoriteSpots";
    public static final String spotCommentsUrl = BASE_URL + "spotComments";
    public static final String favorSpotsUrl = BASE_URL + "spotCommentFavors";
    public static final String destNamesUrl = BASE_URL + "dests/names";
    /**
     * The %s takes a destination id, giving "dests/{id}/spots".
     */
    public static final String destSpotsUrl = BASE_URL + "dests/%s/spots";
    public static final String destSearchDestUrl = BASE_URL + "dests/search";
    /**
     * Alias of destSearchDestUrl.
     */
    public static final String SEARCH_DEST_URL = destSearchDestUrl;
    public static final String localDestsUrl = BASE_URL + "dests/local";
    public static final String mustVisitsUrl = BASE_URL + "mustVisits";
    public static final String poisNearbyUrl = BASE_URL + "pois/nearby";
    public static final String poisSearchUrl = BASE_URL + "pois/search";

    // ---- permission groups ----
    public static final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Refers to the same array object as storagePermissions, so changing an element through one
     * name changes it for both.
     */
    public static final String[] LOCAL_ALBUM_PERMISSIONS = storagePermissions;
    public static final String[] phoneStoragePermissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] cameraStoragePermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Unlike cameraStoragePermissions, this group adds RECORD_AUDIO and has no
     * READ_EXTERNAL_STORAGE.
     */
    public static final String[] cameraAudioPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Same array object as cameraAudioPermissions.
     */
    public static final String[] RECORD_VIDEO_PERMISSIONS = cameraAudioPermissions;
    public static final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Same array object as locationPermissions.
     */
    public static final String[] LOCATION_PERMISSIONS = locationPermissions;
    public static final String[] contactsPermissions = {Manifest.permission.READ_CONTACTS};
}
