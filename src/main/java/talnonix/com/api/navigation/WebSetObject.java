/*
 * Holds a flat set of site and app settings as mutable JavaBean properties, together with a list
 * of Language_Object entries and one App_Tem_Object. There is no behaviour beyond paired getters
 * and setters: each setter stores its argument in the matching field and each getter returns that
 * field unchanged, with no validation, conversion or copying. Nothing is shared between instances
 * and no call order is enforced. A property read before its setter runs yields the Java default,
 * which is 0 for int fields and null for String, list and template fields. Several numeric-looking
 * settings are kept as String, so consumers parse them themselves.
 */
package talnonix.com.api.navigation;

import java.util.List;

/**
 * No constructor is declared, so Java supplies the public no-argument one, and an instance starts
 * empty and is filled through setters. Because every accessor follows the getX/setX pattern,
 * java.beans introspection derives property names from them. For example, getApp_nav_color yields
 * the property app_nav_color, which matches the field name. Renaming a field without renaming its
 * accessors, or the reverse, breaks that one-to-one match for anything that relies on bean
 * property names.
 */
public class WebSetObject {
	/*
	 * 语言接口
	 * */
	private List<Language_Object> list_language;
	/**
	 * app_nav_color and app_font_color are free-form strings. Nothing here checks their format, so
	 * whatever text the setter received is what the getter returns.
	 */
	private String app_nav_color;
	private String app_font_color;
	private String domain;
	/**
	 * status is a primitive int, so an instance whose setStatus was never called reports 0.
	 * Callers cannot tell that apart from an explicit 0, whereas msg, a String, stays null until
	 * set.
	 */
	private int status;
	private String msg;
	/**
	 * is_article_comment, is_sign and is_comment_check are int, while similar flags further down,
	 * such as is_comment, is_reg and is_close, are String. Code comparing the first group uses ==,
	 * code comparing the second uses equals, and an unset String flag is null rather than 0.
	 */
	private int is_article_comment;
	private int is_sign;
	private int is_comment_check;
	
	
	/**
	 * credit_group_ratio and credit_ratio are kept as text. A caller needing a number must parse
	 * it, and Double.parseDouble throws NullPointerException on an unset value and
	 * NumberFormatException on text such as "abc".
	 */
	private String credit_group_ratio;
	/**
	 * pages_list_num is an int, but similarly named counts such as list_num, vote_list_num,
	 * download_list_num and message_list_num are String. When left unset, pages_list_num reads 0
	 * while list_num reads null, so each needs its own default handling.
	 */
	private int pages_list_num;
	/**
	 * sms_code_min is an int and defaults to 0, while email_code_day, a similarly named setting,
	 * is a String and defaults to null.
	 */
	private int sms_code_min;
	private String email_user;
	private String credit_ratio;
	private String app_thumb;
	private String wei_appid;
	private int is_login;
	private String wei_appsecret;
	private String product_money_rate;
	private String brand_intro;
	/**
	 * address_num is an int, so it cannot carry an "unset" state separate from 0. Any range rule,
	 * such as being non-negative, is not checked here.
	 */
	private int address_num;
	
	private int guide_open;
	private String wei_key;
	/**
	 * sign_score is an int, while sign_day further down is a String. Arithmetic combining them
	 * needs a parse of sign_day first.
	 */
	private int sign_score;
	private int ad_list_num;
	/**
	 * login_error_times is stored as text. For example, Integer.parseInt("3") gives 3, but an
	 * unset field passes null and makes parseInt throw NumberFormatException.
	 */
	private String login_error_times;
	private String email_code_day;
	/**
	 * is_group is a String, unlike is_sign and is_login, which are int, even though all three are
	 * named as flags.
	 */
	private String is_group;
	
	private String back_img;
	private String vote_list_num;
	private String alipay_seller_email;
	private String en_name;
	/**
	 * lng here and lat further down are both plain strings with no range or format check. Any
	 * numeric use parses them first, and either may be null independently of the other.
	 */
	private String lng;
	private String wei_qrimg;
	private String product_sale_range;
	private String extra_bonus;
	private String title;
	private String ios_template;
	private String app_start_photo_mini;
	private String email_nickname;
	private String notice;
	private String yqx_url;
	private String logo;
	private String wei_token;
	private String is_comment_reply;
	private String login_code;
	private String notify_url;
	private String is_article_comment_check;
	private String en_website;
	private String app_description;
	private String investem;
	/**
	 * list_num is text although it is named like the int pages_list_num. An empty string and null
	 * are both possible and both fail Integer.parseInt.
	 */
	private String list_num;
	private String product_thumb_size;
	private String weixin_header_img;
	private String reg_sms;
	private String tel;
	private String machine_path;
	private String app_back_photo;
	private String alipay_key;
	private String close_reason;
	private String product_space_size;
	private String description;
	/**
	 * web_id, id and lang_id are String identifiers. They must be compared with equals, since ==
	 * on strings compares references.
	 */
	private String web_id;
	private String ios_android_qrcode;
	
	private String reg_code;
	private String android_url;
	private String sign_day;
	private String alipay_partner;
	private String is_comment;
	private String reg_email;
	private String keywords;
	private String fax;
	private String is_water;
	private String wei_mchid;
	private String email_pwd;
	private String code;
	private String url;
	private String distribute_level;
	private String is_article_comment_reply;
	private String email;
	private String ios_url;
	private String qrcode;
	private String is_synchro_blog;
	private String email_address;
	private String credit_group_name;
	private String email_smtp;
	private String credit_name;
	private String download_list_num;
	private String wei_authen;
	private String icp;
	private String weixin_qrcode;
	private String app_name;
	/**
	 * id is a String with no default. Two instances compare by this value only if the caller does
	 * so, since the class does not override equals or hashCode.
	 */
	private String id;
	private String is_distribute_check;
	private String is_reg;
	private String is_close;
	private String name;
	private String recruitment;
	private String wei_type;
	private String mobile_logo;
	private String html5_qrcode;
	private String credit_reg;
	private String lat;
	private String qq;
	private String credit_group_reg;
	private String website;
	private String wei_name;
	private String product_distribute_rate;
	private String is_comment_buy;
	//应用关键字
	private String app_keywords;
	private String address;
	private String app_start_photo;
	private String message_list_num;
	private String  private_keys;
	private String product_stock_rang;
	private String realname;
	private String lang_id;
	//应用模版
	private App_Tem_Object app_tem;
	
	
	/**
	 * Returns the stored App_Tem_Object reference itself, not a copy. If that type is mutable,
	 * changes made through the returned object show up in this instance, and the result is null
	 * until set.
	 */
	public App_Tem_Object getApp_tem() {
		return app_tem;
	}
	/**
	 * Stores the given reference as is, including null, which clears any earlier template.
	 */
	public void setApp_tem(App_Tem_Object app_tem) {
		this.app_tem = app_tem;
	}
	/**
	 * Returns the same list reference that was passed to setList_language, not a copy. Adding or
	 * removing entries through it changes what later callers see, and it is null until set.
	 */
	public List<Language_Object> getList_language() {
		return list_language;
	}
	/**
	 * Keeps the caller's list itself, so later changes the caller makes to that list are visible
	 * through getList_language. Passing null leaves the property null.
	 */
	public void setList_language(List<Language_Object> list_language) {
		this.list_language = list_language;
	}
	public String getApp_nav_color() {
		return app_nav_color;
	}
	public void setApp_nav_color(String app_nav_color) {
		this.app_nav_color = app_nav_color;
	}
	public String getApp_font_color() {
		return app_font_color;
	}
	public void setApp_font_color(String app_font_color) {
		this.app_font_color = app_font_color;
	}
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	/**
	 * Returns 0 both when status was set to 0 and when it was never set, because the field is a
	 * primitive int.
	 */
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	/**
	 * Returns an int flag, unlike getIs_comment, which returns a String. The two must be tested
	 * with different comparisons.
	 */
	public int getIs_article_comment() {
		return is_article_comment;
	}
	public void setIs_article_comment(int is_article_comment) {
		this.is_article_comment = is_article_comment;
	}
	public int getIs_sign() {
		return is_sign;
	}
	public void setIs_sign(int is_sign) {
		this.is_sign = is_sign;
	}
	public int getIs_comment_check() {
		return is_comment_check;
	}
	public void setIs_comment_check(int is_comment_check) {
		this.is_comment_check = is_comment_check;
	}
	public String getCredit_group_ratio() {
		return credit_group_ratio;
	}
	public void setCredit_group_ratio(String credit_group_ratio) {
		this.credit_group_ratio = credit_group_ratio;
	}
	/**
	 * Returns the int count, or 0 if setPages_list_num was never called. Code dividing by this
	 * value sees 0 in that case, which throws ArithmeticException for integer division.
	 */
	public int getPages_list_num() {
		return pages_list_num;
	}
	public void setPages_list_num(int pages_list_num) {
		this.pages_list_num = pages_list_num;
	}
	/**
	 * Returns 0 when unset. No minimum or maximum is applied to the stored value.
	 */
	public int getSms_code_min() {
		return sms_code_min;
	}
	public void setSms_code_min(int sms_code_min) {
		this.sms_code_min = sms_code_min;
	}
	public String getEmail_user() {
		return email_user;
	}
	public void setEmail_user(String email_user) {
		this.email_user = email_user;
	}
	public String getCredit_ratio() {
		return credit_ratio;
	}
	public void setCredit_ratio(String credit_ratio) {
		this.credit_ratio = credit_ratio;
	}
	public String getApp_thumb() {
		return app_thumb;
	}
	public void setApp_thumb(String app_thumb) {
		this.app_thumb = app_thumb;
	}
	public String getWei_appid() {
		return wei_appid;
	}
	public void setWei_appid(String wei_appid) {
		this.wei_appid = wei_appid;
	}
	public int getIs_login() {
		return is_login;
	}
	public void setIs_login(int is_login) {
		this.is_login = is_login;
	}
	public String getWei_appsecret() {
		return wei_appsecret;
	}
	public void setWei_appsecret(String wei_appsecret) {
		this.wei_appsecret = wei_appsecret;
	}
	public String getProduct_money_rate() {
		return product_money_rate;
	}
	public void setProduct_money_rate(String product_money_rate) {
		this.product_money_rate = product_money_rate;
	}
	public String getBrand_intro() {
		return brand_intro;
	}
	public void setBrand_intro(String brand_intro) {
		this.brand_intro = brand_intro;
	}
	public int getAddress_num() {
		return address_num;
	}
	public void setAddress_num(int address_num) {
		this.address_num = address_num;
	}
	public int getGuide_open() {
		return guide_open;
	}
	public void setGuide_open(int guide_open) {
		this.guide_open = guide_open;
	}
	public String getWei_key() {
		return wei_key;
	}
	public void setWei_key(String wei_key) {
		this.wei_key = wei_key;
	}
	public int getSign_score() {
		return sign_score;
	}
	public void setSign_score(int sign_score) {
		this.sign_score = sign_score;
	}
	public int getAd_list_num() {
		return ad_list_num;
	}
	public void setAd_list_num(int ad_list_num) {
		this.ad_list_num = ad_list_num;
	}
	/**
	 * Returns the raw text. Parsing and handling of null or non-numeric content is left to the
	 * caller.
	 */
	public String getLogin_error_times() {
		return login_error_times;
	}
	public void setLogin_error_times(String login_error_times) {
		this.login_error_times = login_error_times;
	}
	public String getEmail_code_day() {
		return email_code_day;
	}
	public void setEmail_code_day(String email_code_day) {
		this.email_code_day = email_code_day;
	}
	/**
	 * Returns text, so "1".equals(getIs_group()) is null-safe, while getIs_group().equals("1")
	 * throws NullPointerException when the value was never set.
	 */
	public String getIs_group() {
		return is_group;
	}
	public void setIs_group(String is_group) {
		this.is_group = is_group;
	}
	public String getBack_img() {
		return back_img;
	}
	public void setBack_img(String back_img) {
		this.back_img = back_img;
	}
	public String getVote_list_num() {
		return vote_list_num;
	}
	public void setVote_list_num(String vote_list_num) {
		this.vote_list_num = vote_list_num;
	}
	public String getAlipay_seller_email() {
		return alipay_seller_email;
	}
	public void setAlipay_seller_email(String alipay_seller_email) {
		this.alipay_seller_email = alipay_seller_email;
	}
	public String getEn_name() {
		return en_name;
	}
	public void setEn_name(String en_name) {
		this.en_name = en_name;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getWei_qrimg() {
		return wei_qrimg;
	}
	public void setWei_qrimg(String wei_qrimg) {
		this.wei_qrimg = wei_qrimg;
	}
	public String getProduct_sale_range() {
		return product_sale_range;
	}
	public void setProduct_sale_range(String product_sale_range) {
		this.product_sale_range = product_sale_range;
	}
	public String getExtra_bonus() {
		return extra_bonus;
	}
	public void setExtra_bonus(String extra_bonus) {
		this.extra_bonus = extra_bonus;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIos_template() {
		return ios_template;
	}
	public void setIos_template(String ios_template) {
		this.ios_template = ios_template;
	}
	public String getApp_start_photo_mini() {
		return app_start_photo_mini;
	}
	public void setApp_start_photo_mini(String app_start_photo_mini) {
		this.app_start_photo_mini = app_start_photo_mini;
	}
	public String getEmail_nickname() {
		return email_nickname;
	}
	public void setEmail_nickname(String email_nickname) {
		this.email_nickname = email_nickname;
	}
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public String getYqx_url() {
		return yqx_url;
	}
	public void setYqx_url(String yqx_url) {
		this.yqx_url = yqx_url;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getWei_token() {
		return wei_token;
	}
	public void setWei_token(String wei_token) {
		this.wei_token = wei_token;
	}
	public String getIs_comment_reply() {
		return is_comment_reply;
	}
	public void setIs_comment_reply(String is_comment_reply) {
		this.is_comment_reply = is_comment_reply;
	}
	public String getLogin_code() {
		return login_code;
	}
	public void setLogin_code(String login_code) {
		this.login_code = login_code;
	}
	public String getNotify_url() {
		return notify_url;
	}
	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}
	public String getIs_article_comment_check() {
		return is_article_comment_check;
	}
	public void setIs_article_comment_check(String is_article_comment_check) {
		this.is_article_comment_check = is_article_comment_check;
	}
	public String getEn_website() {
		return en_website;
	}
	public void setEn_website(String en_website) {
		this.en_website = en_website;
	}
	public String getApp_description() {
		return app_description;
	}
	public void setApp_description(String app_description) {
		this.app_description = app_description;
	}
	public String getInvestem() {
		return investem;
	}
	public void setInvestem(String investem) {
		this.investem = investem;
	}
	/**
	 * Returns String. For example, Integer.parseInt(getList_num()) turns "20" into 20 but throws
	 * NumberFormatException for null or "", since the field has no default.
	 */
	public String getList_num() {
		return list_num;
	}
	public void setList_num(String list_num) {
		this.list_num = list_num;
	}
	public String getProduct_thumb_size() {
		return product_thumb_size;
	}
	public void setProduct_thumb_size(String product_thumb_size) {
		this.product_thumb_size = product_thumb_size;
	}
	public String getWeixin_header_img() {
		return weixin_header_img;
	}
	public void setWeixin_header_img(String weixin_header_img) {
		this.weixin_header_img = weixin_header_img;
	}
	public String getReg_sms() {
		return reg_sms;
	}
	public void setReg_sms(String reg_sms) {
		this.reg_sms = reg_sms;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getMachine_path() {
		return machine_path;
	}
	public void setMachine_path(String machine_path) {
		this.machine_path = machine_path;
	}
	public String getApp_back_photo() {
		return app_back_photo;
	}
	public void setApp_back_photo(String app_back_photo) {
		this.app_back_photo = app_back_photo;
	}
	public String getAlipay_key() {
		return alipay_key;
	}
	public void setAlipay_key(String alipay_key) {
		this.alipay_key = alipay_key;
	}
	public String getClose_reason() {
		return close_reason;
	}
	public void setClose_reason(String close_reason) {
		this.close_reason = close_reason;
	}
	public String getProduct_space_size() {
		return product_space_size;
	}
	public void setProduct_space_size(String product_space_size) {
		this.product_space_size = product_space_size;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getWeb_id() {
		return web_id;
	}
	public void setWeb_id(String web_id) {
		this.web_id = web_id;
	}
	public String getIos_android_qrcode() {
		return ios_android_qrcode;
	}
	public void setIos_android_qrcode(String ios_android_qrcode) {
		this.ios_android_qrcode = ios_android_qrcode;
	}
	public String getReg_code() {
		return reg_code;
	}
	public void setReg_code(String reg_code) {
		this.reg_code = reg_code;
	}
	public String getAndroid_url() {
		return android_url;
	}
	public void setAndroid_url(String android_url) {
		this.android_url = android_url;
	}
	public String getSign_day() {
		return sign_day;
	}
	public void setSign_day(String sign_day) {
		this.sign_day = sign_day;
	}
	public String getAlipay_partner() {
		return alipay_partner;
	}
	public void setAlipay_partner(String alipay_partner) {
		this.alipay_partner = alipay_partner;
	}
	/**
	 * Returns the String form of this flag, which may be null, unlike the int-typed
	 * is_article_comment.
	 */
	public String getIs_comment() {
		return is_comment;
	}
	public void setIs_comment(String is_comment) {
		this.is_comment = is_comment;
	}
	public String getReg_email() {
		return reg_email;
	}
	public void setReg_email(String reg_email) {
		this.reg_email = reg_email;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getIs_water() {
		return is_water;
	}
	public void setIs_water(String is_water) {
		this.is_water = is_water;
	}
	public String getWei_mchid() {
		return wei_mchid;
	}
	public void setWei_mchid(String wei_mchid) {
		this.wei_mchid = wei_mchid;
	}
	public String getEmail_pwd() {
		return email_pwd;
	}
	public void setEmail_pwd(String email_pwd) {
		this.email_pwd = email_pwd;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getDistribute_level() {
		return distribute_level;
	}
	public void setDistribute_level(String distribute_level) {
		this.distribute_level = distribute_level;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getIos_url() {
		return ios_url;
	}
	public void setIos_url(String ios_url) {
		this.ios_url = ios_url;
	}
	public String getQrcode() {
		return qrcode;
	}
	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}
	public String getIs_synchro_blog() {
		return is_synchro_blog;
	}
	public void setIs_synchro_blog(String is_synchro_blog) {
		this.is_synchro_blog = is_synchro_blog;
	}
	public String getEmail_address() {
		return email_address;
	}
	public void setEmail_address(String email_address) {
		this.email_address = email_address;
	}
	public String getCredit_group_name() {
		return credit_group_name;
	}
	public void setCredit_group_name(String credit_group_name) {
		this.credit_group_name = credit_group_name;
	}
	public String getEmail_smtp() {
		return email_smtp;
	}
	public void setEmail_smtp(String email_smtp) {
		this.email_smtp = email_smtp;
	}
	public String getCredit_name() {
		return credit_name;
	}
	public void setCredit_name(String credit_name) {
		this.credit_name = credit_name;
	}
	public String getDownload_list_num() {
		return download_list_num;
	}
	public void setDownload_list_num(String download_list_num) {
		this.download_list_num = download_list_num;
	}
	public String getWei_authen() {
		return wei_authen;
	}
	public void setWei_authen(String wei_authen) {
		this.wei_authen = wei_authen;
	}
	public String getIcp() {
		return icp;
	}
	public void setIcp(String icp) {
		this.icp = icp;
	}
	public String getWeixin_qrcode() {
		return weixin_qrcode;
	}
	public void setWeixin_qrcode(String weixin_qrcode) {
		this.weixin_qrcode = weixin_qrcode;
	}
	public String getApp_name() {
		return app_name;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	/**
	 * Returns the identifier exactly as stored, without trimming. " 5" and "5" are therefore
	 * different values to equals.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIs_distribute_check() {
		return is_distribute_check;
	}
	public void setIs_distribute_check(String is_distribute_check) {
		this.is_distribute_check = is_distribute_check;
	}
	/**
	 * Like the other String flags, returns null when unset, so a check such as
	 * "1".equals(getIs_reg()) treats unset as not equal.
	 */
	public String getIs_reg() {
		return is_reg;
	}
	public void setIs_reg(String is_reg) {
		this.is_reg = is_reg;
	}
	/**
	 * Returns the stored String unchanged. Whether close_reason is also set is not checked against
	 * this value.
	 */
	public String getIs_close() {
		return is_close;
	}
	public void setIs_close(String is_close) {
		this.is_close = is_close;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRecruitment() {
		return recruitment;
	}
	public void setRecruitment(String recruitment) {
		this.recruitment = recruitment;
	}
	public String getWei_type() {
		return wei_type;
	}
	public void setWei_type(String wei_type) {
		this.wei_type = wei_type;
	}
	public String getMobile_logo() {
		return mobile_logo;
	}
	public void setMobile_logo(String mobile_logo) {
		this.mobile_logo = mobile_logo;
	}
	public String getHtml5_qrcode() {
		return html5_qrcode;
	}
	public void setHtml5_qrcode(String html5_qrcode) {
		this.html5_qrcode = html5_qrcode;
	}
	public String getIs_article_comment_reply() {
		return is_article_comment_reply;
	}
	public void setIs_article_comment_reply(String is_article_comment_reply) {
		this.is_article_comment_reply = is_article_comment_reply;
	}
	public String getCredit_reg() {
		return credit_reg;
	}
	public void setCredit_reg(String credit_reg) {
		this.credit_reg = credit_reg;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getCredit_group_reg() {
		return credit_group_reg;
	}
	public void setCredit_group_reg(String credit_group_reg) {
		this.credit_group_reg = credit_group_reg;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getWei_name() {
		return wei_name;
	}
	public void setWei_name(String wei_name) {
		this.wei_name = wei_name;
	}
	public String getProduct_distribute_rate() {
		return product_distribute_rate;
	}
	public void setProduct_distribute_rate(String product_distribute_rate) {
		this.product_distribute_rate = product_distribute_rate;
	}
	public String getIs_comment_buy() {
		return is_comment_buy;
	}
	public void setIs_comment_buy(String is_comment_buy) {
		this.is_comment_buy = is_comment_buy;
	}
	/**
	 * Returns the stored app_keywords text as given. No splitting or normalising is done here.
	 */
	public String getApp_keywords() {
		return app_keywords;
	}
	public void setApp_keywords(String app_keywords) {
		this.app_keywords = app_keywords;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getApp_start_photo() {
		return app_start_photo;
	}
	public void setApp_start_photo(String app_start_photo) {
		this.app_start_photo = app_start_photo;
	}
	public String getMessage_list_num() {
		return message_list_num;
	}
	public void setMessage_list_num(String message_list_num) {
		this.message_list_num = message_list_num;
	}
	/**
	 * Returns the stored string unchanged, exactly like every other getter. The extra space in the
	 * field declaration has no effect on the type or the name.
	 */
	public String getPrivate_keys() {
		return private_keys;
	}
	public void setPrivate_keys(String private_keys) {
		this.private_keys = private_keys;
	}
	public String getProduct_stock_rang() {
		return product_stock_rang;
	}
	public void setProduct_stock_rang(String product_stock_rang) {
		this.product_stock_rang = product_stock_rang;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	/**
	 * lang_id is a single String, while list_language holds a list. Nothing here ties the two
	 * together or checks that lang_id matches any entry of that list.
	 */
	public String getLang_id() {
		return lang_id;
	}
	/**
	 * Accepts any string, including null or an empty string, and stores it without a lookup
	 * against list_language.
	 */
	public void setLang_id(String lang_id) {
		this.lang_id = lang_id;
	}
	
}
