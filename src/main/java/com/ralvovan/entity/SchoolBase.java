/*
 * Shared school fields with display helpers, where the schoolType fixed at construction decides
 * which labels the summary methods produce. Values stay as raw strings. The *Text getters put a
 * placeholder in place of empty values or append "%", and the fee getters pass through
 * CommonUtils.formatCount. getRankOf maps a ranking title, checked against two string-array
 * resources loaded through the App singleton, to one of the ranking fields, and falls back to
 * defaultRank.
 */
package com.ralvovan.entity;

import android.text.TextUtils;

import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.util.CommonUtils;

public class SchoolBase {
	
	public enum SchoolType {
		/**
		 * DEFAULT has no case in any summary switch, so each summary returns null for it.
		 */
		AMERICA_COLLEGE, AMERICA_HIGH_SCHOOL, ENGLISH_COLLEGE, DEFAULT
	}

	protected String name = null; // 学校名称
	protected String englishName = null; // 英文名称
	protected String schoolId = null; // 学校 id
	protected String description = null; // 中文介绍

	protected String acceptanceRate = null;
	protected String satScore = null;
	protected String ieltsScore = null;
	protected String tuitionFee = null;
	protected String ranking = null; // 排名
	
	/**
	 * These ranking fields are chosen by title in getRankOf, not by their ordinal names.
	 * rankingSixth and rankingSeventh can be read only that way.
	 */
	protected String rankingSecond = null;
	protected String rankingThird = null;

	protected String rankingFourth = null;
	protected String rankingFifth = null;
	protected String rankingSixth = null;
	protected String rankingSeventh = null;
	protected String fee = null;
	protected String internationalRate = null; // 国际生占比
	protected String badgeUrl = null;
	protected SchoolType schoolType = null;// 学校类型

	protected String defaultRank = null;
	protected String rating = null;
	protected String countryName = null;
	protected String officeEmail = null; // 校办邮箱
	protected String officeNumber = null; // 校办电话
	protected String officeAddress = null; // 校办地址
	
	/**
	 * The type can be set only here, because no setter exists.
	 */
	public SchoolBase(final SchoolType schoolType) {
		this.schoolType = schoolType;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAcceptanceRateText() {
		// "15" gives "15%". Null or "" gives " 暂无", and its leading space separates it from the
		// prefix in getAcceptanceRateLabel.
		return TextUtils.isEmpty(acceptanceRate) ? " 暂无" : acceptanceRate + "%";
	}

	public void setAcceptanceRate(String acceptanceRate) {
		this.acceptanceRate = acceptanceRate;
	}

	public String getSatScoreText() {
		return TextUtils.isEmpty(satScore) ? " 暂无" : satScore;
	}

	public void setSatScore(String satScore) {
		this.satScore = satScore;
	}

	public String getIeltsScoreText() {
		return TextUtils.isEmpty(ieltsScore) ? " 暂无" : ieltsScore;
	}

	public void setIeltsScore(String ieltsScore) {
		this.ieltsScore = ieltsScore;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
	
	public String getRankingSecond() {
		return rankingSecond;
	}
	
	public void setRankingSecond(String ranking2) {
		this.rankingSecond = ranking2;
	}
	
	public String getRankingThird() {
		return rankingThird;
	}
	
	public void setRankingThird(String ranking3) {
		this.rankingThird = ranking3;
	}
	
	public String getRankingFourth() {
		return rankingFourth;
	}

	public void setRankingFourth(String rankingFourth) {
		this.rankingFourth = rankingFourth;
	}

	public String getRankingFifth() {
		return rankingFifth;
	}

	public void setRankingFifth(String rankingFifth) {
		this.rankingFifth = rankingFifth;
	}
	
	public void setRankingSixth(String rankingSixth) {
		this.rankingSixth = rankingSixth;
	}
	
	public void setRankingSeventh(String rankingSeventh) {
		this.rankingSeventh = rankingSeventh;
	}

	public String getTuitionFeeText() {
		return CommonUtils.formatCount(tuitionFee);
	}

	public void setTuitionFee(String tuitionFee) {
		this.tuitionFee = tuitionFee;
	}

	public String getFeeText() {
		return CommonUtils.formatCount(fee);
	}

	public void setFee(String fee) {
		this.fee = fee;
	}
	
	public String getAcceptanceRateLabel() {
		// An acceptance rate of "15" gives "录取率15%", and an empty rate gives "录取率 暂无".
		return "录取率"+getAcceptanceRateText();
	}
	
	public String getBadgeUrl() {
		return badgeUrl;
	}
	
	public void setBadgeUrl(String badgeUrl) {
		this.badgeUrl = badgeUrl;
	}
	
	public String getInternationalRateText() {
		return TextUtils.isEmpty(internationalRate) ? " 暂无" : internationalRate +"%";
	}
	
	public void setInternationalRate(String internationalRate) {
		this.internationalRate = internationalRate;
	}
	
	/**
	 * Both American types give "平均SAT" plus the SAT text, so a satScore of "1400" gives
	 * "平均SAT1400". ENGLISH_COLLEGE gives "雅思" plus the IELTS text.
	 */
	public String getSatSummary() {
		String summary = null;
		switch (schoolType) {
		case AMERICA_COLLEGE:
		case AMERICA_HIGH_SCHOOL:
			summary = "平均SAT" + getSatScoreText();
			break;
		case ENGLISH_COLLEGE:
			summary = "雅思" + getIeltsScoreText();
			break;
		}
		return summary;
	}
	
	/**
	 * AMERICA_COLLEGE labels the fee field as 校友捐款. High schools and English colleges show
	 * tuitionFee as 学费.
	 */
	public String getFeeSummary() {
		String summary = null;
		switch (schoolType) {
		case AMERICA_COLLEGE:
			summary = "校友捐款" + getFeeText();
			break;
		case AMERICA_HIGH_SCHOOL:
		case ENGLISH_COLLEGE:
			summary = "学费" + getTuitionFeeText();
			break;
		}
		return summary;
	}
	
	/**
	 * Only AMERICA_HIGH_SCHOOL gets a value; every other type gets null.
	 */
	public String getInternationalSummary() {
		String summary = null;
		switch (schoolType) {
		case AMERICA_HIGH_SCHOOL:
			summary = "国际生" + getInternationalRateText();
			break;
		}
		return summary;
	}

	/**
	 * Both arrays are loaded again on every call and must hold at least five and two entries, or
	 * indexing throws. The American titles at indexes 0 to 4 map to the fourth, third, fifth,
	 * second and first ranking. The English titles at indexes 0 and 1 map to the seventh and
	 * sixth. American titles are checked first, so a title in both arrays uses the American
	 * mapping. A null or unmatched title returns defaultRank.
	 */
	public String getRankOf(String title) {
		String[] americaTitle = App.getInstance().getResources().getStringArray(R.array.shool_rank_america_college_title_id);
		String[] englandTitle = App.getInstance().getResources().getStringArray(R.array.shool_rank_english_college_title_id);
		if (americaTitle[0].equals(title)) {
			return rankingFourth;
		} else if (americaTitle[1].equals(title)) {
			return rankingThird;
		} else if (americaTitle[2].equals(title)) {
			return rankingFifth;
		} else if (americaTitle[3].equals(title)) {
			return rankingSecond;
		} else if (americaTitle[4].equals(title)) {
			return ranking;
		} else if (englandTitle[0].equals(title)) {
			return rankingSeventh;
		} else if (englandTitle[1].equals(title)) {
			return rankingSixth;
		} else {
			return defaultRank;
		}
	}
	
	/**
	 * getRankOf returns this value only when the title matches no entry.
	 */
	public void setDefaultRank(String rank) {
		defaultRank = rank;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getOfficeEmail() {
		return officeEmail;
	}

	public void setOfficeEmail(String officeEmail) {
		this.officeEmail = officeEmail;
	}

	public String getOfficeNumber() {
		return officeNumber;
	}

	public void setOfficeNumber(String officeNumber) {
		this.officeNumber = officeNumber;
	}

	public String getOfficeAddress() {
		return officeAddress;
	}

	public void setOfficeAddress(String officeAddress) {
		this.officeAddress = officeAddress;
	}
}
