/*
 * Turns server response maps into school model objects for list rows, university detail pages,
 * high-school profiles, schools with majors and ranking lists. Each public static method builds a
 * fresh model, reads keyed values through CommonUtils and copies them into setters. Where two keys
 * can carry the same fact, it prefers the first key when its value is non-empty and falls back to
 * the second. Display tags are built by joining label text with raw or formatted values. The list
 * parsers delegate each element to a single-item parser, and no state is shared between calls.
 */
package com.ralvovan.entity;

import android.text.TextUtils;

import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SchoolEntityFactory {

	/**
	 * Always returns a new SchoolBase of the given type; when the map is null or has no entries,
	 * nothing but the type passed to the constructor is set on it.
	 */
	public static SchoolBase parseSchool(HashMap school, SchoolBase.SchoolType type) {
		SchoolBase schoolEntity = new SchoolBase(type);
		if (school != null && school.size() > 0) {
			schoolEntity.setSchoolId(CommonUtils.getString(school, "id"));
			schoolEntity.setName(CommonUtils.getString(school, "chinese_name"));
			schoolEntity.setEnglishName(CommonUtils.getString(school,
					"english_name"));
			// The introduction wins over the profile; when both values are null or zero-length,
			// per TextUtils.isEmpty, the description setter is never called and keeps whatever
			// SchoolBase starts with.
			if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"chinese_introduction"))) {
				schoolEntity.setDescription(CommonUtils.getString(school,
						"chinese_introduction"));
			} else if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"chinese_profile"))) {
				schoolEntity.setDescription(CommonUtils.getString(school,
						"chinese_profile"));
			}
			schoolEntity.setAcceptanceRate(CommonUtils.getString(school,
					"admission_rate"));
			schoolEntity.setFee(CommonUtils.getString(school,
					"alumni_donation"));
			// Same preference rule for the badge: school_badge first, then badge, otherwise left
			// unset.
			if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"school_badge"))) {
				schoolEntity.setBadgeUrl(CommonUtils.getString(school,
						"school_badge"));
			} else if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"badge"))) {
				schoolEntity.setBadgeUrl(CommonUtils.getString(school,
						"badge"));
			}
			schoolEntity.setIeltsScore(CommonUtils.getString(school,
					"etls_minimum"));
			// The SAT score prefers the accepted-applicant average and falls back to the
			// graduation average.
			if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"SAT_accept_average"))) {
				schoolEntity.setSatScore(CommonUtils.getString(school,
						"SAT_accept_average"));
			} else if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"graduation_sat_average"))) {
				schoolEntity.setSatScore(CommonUtils.getString(school,
						"graduation_sat_average"));
			}

			// Tuition prefers the international fee; the day-student fee is used only when the
			// international value is null or zero-length.
			if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"international_fee"))) {
				schoolEntity.setTuitionFee(CommonUtils.getString(school,
						"international_fee"));
			} else if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"day_student_fee"))) {
				schoolEntity.setTuitionFee(CommonUtils.getString(school,
						"day_student_fee"));
			}

			// Ranking slots map to keys as follows: Ranking to qs_rank, Second to sjtu_global,
			// Third to usnews_ranking, Fourth to usnews_national_ranking, Fifth and Seventh to
			// the_times_ranking, and Sixth to the_times_ranking_2014.
			schoolEntity.setRanking(CommonUtils
					.getString(school, "qs_rank"));
			schoolEntity.setRankingSecond(CommonUtils.getString(school,
					"sjtu_global"));
			schoolEntity.setRankingFifth(CommonUtils.getString(school,
					"the_times_ranking"));
			schoolEntity.setRankingSixth(CommonUtils.getString(school,
					"the_times_ranking_2014"));
			schoolEntity.setRankingSeventh(CommonUtils.getString(school,
					"the_times_ranking"));
			schoolEntity.setRankingFourth(CommonUtils.getString(school,
					"usnews_national_ranking"));
			schoolEntity.setRankingThird(CommonUtils.getString(school,
					"usnews_ranking"));
			schoolEntity.setInternationalRate(CommonUtils.getString(school,
					"international_student_ratio"));
		}
		return schoolEntity;
	}

	/**
	 * Output keeps the input order and size, one SchoolBase per element. A null element becomes an
	 * entity with only its type set, and an element that is not a HashMap throws
	 * ClassCastException at the cast. A null or empty source gives an empty list.
	 */
	public static ArrayList parseSchoolList(ArrayList source, SchoolBase.SchoolType type) {
		ArrayList result = new ArrayList();
		if (source != null && source.size() > 0)
			for (int i = 0; i < source.size(); i++) {
				HashMap data = (HashMap) source.get(i);
				result.add(parseSchool(data, type));
			}
		return result;
	}

	/**
	 * Each element goes through parseSchoolSummary, which always builds a DEFAULT-type entity, so
	 * the resulting entities carry DEFAULT as their type.
	 */
	public static ArrayList parseSimpleSchoolList(ArrayList source,
			SchoolBase.SchoolType type) {
		ArrayList result = new ArrayList();
		if (source != null && source.size() > 0)
			for (int i = 0; i < source.size(); i++) {
				HashMap data = (HashMap) source.get(i);
				result.add(parseSchoolSummary(data));
			}
		return result;
	}

	/**
	 * Expects a wrapper map: id, order and rating sit on the outer map, and the school's own
	 * fields sit in a nested map under "school".
	 */
	public static SchoolBase parseSchoolSummary(HashMap school) {
		SchoolBase schoolEntity = new SchoolBase(SchoolBase.SchoolType.DEFAULT);
		schoolEntity.setSchoolId(CommonUtils.getString(school, "id"));
		schoolEntity.setDefaultRank(CommonUtils.getString(school, "order"));
		schoolEntity.setRating(CommonUtils.getString(school, "rating"));
		// Replaces the local reference with the nested map, so the id, order and rating reads
		// above must come first. Every read below comes from the nested map.
		school = CommonUtils.getMap(school, "school");
		schoolEntity.setName(CommonUtils.getString(school, "chinese_name"));
		schoolEntity.setEnglishName(CommonUtils.getString(school, "english_name"));
		schoolEntity.setCountryName(CommonUtils.getString(school, "country"));
		if (!TextUtils.isEmpty(CommonUtils.getString(school,
				"chinese_introduction"))) {
			schoolEntity.setDescription(CommonUtils.getString(school,
					"chinese_introduction"));
		} else if (!TextUtils.isEmpty(CommonUtils.getString(school,
				"chinese_profile"))) {
			schoolEntity.setDescription(CommonUtils.getString(school,
					"chinese_profile"));
		}
		if (!TextUtils.isEmpty(CommonUtils.getString(school, "school_badge"))) {
			schoolEntity.setBadgeUrl(CommonUtils.getString(school,
					"school_badge"));
		} else if (!TextUtils.isEmpty(CommonUtils.getString(school, "badge"))) {
			schoolEntity.setBadgeUrl(CommonUtils.getString(school, "badge"));
		}

		return schoolEntity;
	}

	/**
	 * Builds the full university detail. It fills two ordered tag lists, general tags and
	 * condition tags, in a fixed append order that sets the order they are shown in.
	 */
	public static SchoolDetail parseSchoolDetail(HashMap school) {
		SchoolDetail schoolDetailEntity = new SchoolDetail();
		if (school != null && school.size() > 0) {
			schoolDetailEntity
					.setSchoolId(CommonUtils.getString(school, "id"));
			schoolDetailEntity.setName(CommonUtils.getString(school,
					"chinese_name"));
			schoolDetailEntity.setEnglishName(CommonUtils.getString(school,
					"english_name"));
			if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"chinese_introduction"))) {
				schoolDetailEntity.setDescription(CommonUtils.getString(school,
						"chinese_introduction"));
			} else if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"chinese_profile"))) {
				schoolDetailEntity.setDescription(CommonUtils.getString(school,
						"chinese_profile"));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"school_badge"))) {
				schoolDetailEntity.setBadgeUrl(CommonUtils.getString(school,
						"school_badge"));
			} else if (!TextUtils.isEmpty(CommonUtils.getString(school, "badge"))) {
				schoolDetailEntity.setBadgeUrl(CommonUtils.getString(school,
						"badge"));
			}
			// Only the first gallery entry is kept as the image URL; it is cast to String, so a
			// non-string first entry throws ClassCastException.
			ArrayList photos = CommonUtils.getArrayListUnchecked(school,
					"school_gallary");
			if (photos != null && !photos.isEmpty()) {
				schoolDetailEntity.setImageUrl((String) photos.get(0));
			}
			schoolDetailEntity.setRankingSecond(CommonUtils.getString(school,
					"sjtu_global"));
			schoolDetailEntity.setRankingFourth(CommonUtils.getString(
					school, "usnews_national_ranking"));
			schoolDetailEntity
					.setState(CommonUtils.getString(school, "state"));
			schoolDetailEntity.setCity(CommonUtils.getString(school, "city"));
			// Only the exact string "1" picks the first label. Any other value, including a
			// missing one, picks the second, so exactly one of these two tags always opens the tag
			// list.
			if ("1".equals(CommonUtils.getString(school, "is_private"))) {
				schoolDetailEntity.getTags().add(new TextEntity("私立型"));
			} else {
				schoolDetailEntity.getTags().add(new TextEntity("公立型"));
			}
			// Percent tags append the raw value and a "%" sign, so international_student "12"
			// gives the label text followed by "12%".
			if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"international_student"))) {
				schoolDetailEntity.getTags().add(
						new TextEntity("国际生比例"
								+ CommonUtils.getString(school,
										"international_student") + "%"));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"founding_year"))) {
				schoolDetailEntity.getTags().add(
						new TextEntity(CommonUtils.getString(school,
								"founding_year") + "年建校"));
			}
			if (!TextUtils.isEmpty(CommonUtils
					.getString(school, "asian_ratio"))) {
				schoolDetailEntity.getTags().add(
						new TextEntity("亚洲人比例"
								+ CommonUtils.getString(school, "asian_ratio")
								+ "%"));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"admission_rate"))) {
				schoolDetailEntity.getTags().add(
						new TextEntity("录取率"
								+ CommonUtils.getString(school,
										"admission_rate") + "%"));
			}
			// The donation amount is passed through CommonUtils.formatCount before being appended,
			// unlike the percentage tags, which use the raw string.
			if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"alumni_donation"))) {
				schoolDetailEntity.getTags().add(
						new TextEntity("校友捐款"
								+ CommonUtils.formatCount(CommonUtils.getString(
										school, "alumni_donation"))));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school, "gender_type"))) {
				schoolDetailEntity.getTags().add(
						new TextEntity(CommonUtils.getString(school,
								"gender_type")));
			}
			// Deadlines and the spring-admission flag are stored as the raw strings from the map,
			// with no parsing.
			schoolDetailEntity.setEarlyDeadline(CommonUtils.getString(school,
					"EA1_deadline"));
			schoolDetailEntity.setRegularDeadline(CommonUtils.getString(school,
					"RD_deadline"));
			schoolDetailEntity
					.setSpringAccepted(CommonUtils
							.getString(school, "is_spring_application_accepted"));
			// Each requirement flag adds its condition tag only when the value equals "1" exactly.
			if ("1".equals(CommonUtils.getString(school, "is_EA"))) {
				schoolDetailEntity.getConditionTags().add(new TextEntity("EA"));
			}
			if ("1".equals(CommonUtils.getString(school, "is_ietls_accepted"))) {
				schoolDetailEntity.getConditionTags()
						.add(new TextEntity("雅思"));
			}
			if ("1".equals(CommonUtils.getString(school, "need_toefl"))) {
				schoolDetailEntity.getConditionTags().add(new TextEntity("托福"));
			}
			if ("1".equals(CommonUtils.getString(school, "need_SAT2"))) {
				schoolDetailEntity.getConditionTags()
						.add(new TextEntity("SAT2"));
			}
			// The interview flag accepts "1" or "1.0", so a value whose string form carries a
			// decimal still adds the tag.
			if ("1".equals(CommonUtils.getString(school, "need_interview"))
					|| "1.0".equals(CommonUtils.getString(school,
							"need_interview"))) {
				schoolDetailEntity.getConditionTags().add(
						new TextEntity("面试要求"));
			}
			if ("1".equals(CommonUtils.getString(school, "is_ED"))) {
				schoolDetailEntity.getConditionTags().add(new TextEntity("ED"));
			}
			// Average-score tags append the value with no unit or formatting, and are skipped when
			// the value is null or zero-length.
			if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"toefl_accept_average"))) {
				schoolDetailEntity.getConditionTags().add(
						new TextEntity("托福平均分"
								+ CommonUtils.getString(school,
										"toefl_accept_average")));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"act_accept_average"))) {
				schoolDetailEntity.getConditionTags().add(
						new TextEntity("ACT平均分"
								+ CommonUtils.getString(school,
										"act_accept_average")));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"SAT_accept_average"))) {
				schoolDetailEntity.getConditionTags().add(
						new TextEntity("SAT平均分"
								+ CommonUtils.getString(school,
										"SAT_accept_average")));
			}
			schoolDetailEntity.setGpa(CommonUtils.getString(school,
					"gpa_submit_rate"));
			schoolDetailEntity.setActRange(CommonUtils.getString(school,
					"act_submit_rate"));
			schoolDetailEntity.setSatRange(CommonUtils.getString(school,
					"sat_submit_rate"));
			schoolDetailEntity.setGraduationRate(CommonUtils.getString(school,
					"graduation_ratio"));
			schoolDetailEntity.setGraduationStartingSalary(CommonUtils.getString(
					school, "graduate_start_salary"));
			schoolDetailEntity.setGraduationAllSalary(CommonUtils.getString(
					school, "graduate_middle_salary"));
			schoolDetailEntity.setOfficeEmail(CommonUtils.getString(school, "email"));
			schoolDetailEntity.setOfficeNumber(CommonUtils.getString(school,
					"telephone"));
			schoolDetailEntity.setOfficeAddress(CommonUtils.getString(school,
					"mailing_address"));
			// The advisor is parsed only when the nested map exists and has entries; otherwise the
			// owner setter is not called.
			HashMap advisor = CommonUtils.getMap(school, "advisor_info");
			if (advisor != null && !advisor.isEmpty()) {
				schoolDetailEntity.setOwner(UserInfoParser.parseUserInfo(advisor));
			}
			schoolDetailEntity.setItems(CommonUtils.getArrayListOrNull(school,
					"school_majors"));
			schoolDetailEntity.setEvaluations(CommonUtils.getArrayList(school, "school_rating"));
			schoolDetailEntity.setRankingFourth(CommonUtils.getString(school,
					"usnews_national_ranking"));
			schoolDetailEntity.setRankingFifth(CommonUtils.getString(school,
					"the_times_ranking"));
			schoolDetailEntity.setRankingSecond(CommonUtils.getString(school,
					"sjtu_global"));
			schoolDetailEntity.setRankingThird(CommonUtils.getString(school,
					"usnews_ranking"));
			schoolDetailEntity.setRanking(CommonUtils
					.getString(school, "qs_rank"));
		}
		return schoolDetailEntity;
	}
	
	/**
	 * Builds a high-school profile. It fills courses, an ordered highlights list and condition
	 * tags, using the same preference rules as the university parsers for description and badge.
	 */
	public static HighSchool parseSchoolProfile(HashMap school) {
		HighSchool highSchool = new HighSchool();
		if (school != null && school.size() > 0) {
			highSchool.setSchoolId(CommonUtils.getString(school, "id"));
			highSchool.setName(CommonUtils.getString(school, "chinese_name"));
			highSchool.setEnglishName(CommonUtils.getString(school, "english_name"));
			if (!TextUtils.isEmpty(CommonUtils.getString(school, "chinese_introduction"))) {
				highSchool.setDescription(CommonUtils.getString(school, "chinese_introduction"));
			} else if (!TextUtils.isEmpty(CommonUtils.getString(school, "chinese_profile"))) {
				highSchool.setDescription(CommonUtils.getString(school, "chinese_profile"));
			}

			if (!TextUtils.isEmpty(CommonUtils.getString(school, "school_badge"))) {
				highSchool.setBadgeUrl(CommonUtils.getString(school, "school_badge"));
			} else if (!TextUtils.isEmpty(CommonUtils.getString(school, "badge"))) {
				highSchool.setBadgeUrl(CommonUtils.getString(school, "badge"));
			}
			highSchool.setState(CommonUtils.getString(school, "state"));
			highSchool.setRegion(CommonUtils.getString(school, "region"));
			// Activities are taken as the raw list from the map, with no per-element parsing.
			highSchool.setActivities(CommonUtils.getArrayListUnchecked(school, "school_activities"));

			//大学课程
			ArrayList courses = CommonUtils.getArrayList(school, "school_aps");
			// Each course entry holds its data in a nested "ap" map and becomes "ch_name(name)";
			// for example, ch_name "X" and name "Y" give "X(Y)". The unchecked cast makes any
			// non-HashMap entry throw ClassCastException.
			if (courses != null) {
				for (HashMap c : (ArrayList<HashMap>) courses) {
					HashMap course = CommonUtils.getMap(c, "ap");
					highSchool.getCourses().add(CommonUtils.getString(course, "ch_name") + "(" + CommonUtils.getString(course, "name") + ")");
				}
			}
			// As in parseSchoolDetail, exactly one of the two type labels is always added first,
			// and only "1" selects the first.
			if ("1".equals(CommonUtils.getString(school, "is_private"))) {
				highSchool.getHighlights().add(new TextEntity("私立型"));
			} else {
				highSchool.getHighlights().add(new TextEntity("公立型"));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school, "international_student"))) {
				highSchool.getHighlights().add(new TextEntity("国际生比例" + CommonUtils.getString(school, "international_student") + "%"));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school, "founding_year"))) {
				highSchool.getHighlights().add(new TextEntity(CommonUtils.getString(school, "founding_year") + "年建校"));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school, "asian_ratio"))) {
				highSchool.getHighlights().add(new TextEntity("亚洲人比例" + CommonUtils.getString(school, "asian_ratio") + "%"));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school, "admission_rate"))) {
				highSchool.getHighlights().add(new TextEntity("录取率" + CommonUtils.getString(school, "admission_rate") + "%"));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school, "alumni_donation"))) {
				highSchool.getHighlights().add(new TextEntity("校友捐款" + CommonUtils.formatCount(CommonUtils.getString(school, "alumni_donation"))));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school, "gender_type"))) {
				highSchool.getHighlights().add(new TextEntity(CommonUtils.getString(school, "gender_type")));
			}
			// School size is appended with a fixed unit suffix; student count is appended bare.
			if (!TextUtils.isEmpty(CommonUtils.getString(school, "school_size"))) {
				highSchool.getHighlights().add(new TextEntity("校园面积" + CommonUtils.getString(school, "school_size") + "公顷"));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school, "student_count"))) {
				highSchool.getHighlights().add(new TextEntity("学生总数" + CommonUtils.getString(school, "student_count")));
			}
			// The international fee goes through formatCount, while the day-student fee is
			// appended as the raw string.
			if (!TextUtils.isEmpty(CommonUtils.getString(school, "international_fee"))) {
				highSchool.getHighlights().add(new TextEntity("国际学生学费" + CommonUtils.formatCount(CommonUtils.getString(school, "international_fee"))));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school, "day_student_fee"))) {
				highSchool.getHighlights().add(new TextEntity("走读学费" + CommonUtils.getString(school, "day_student_fee")));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school, "white_student_ratio"))) {
				highSchool.getHighlights().add(new TextEntity("白人比例" + CommonUtils.getString(school, "white_student_ratio") + "%"));
			}
			
			highSchool.setApplicationCount(CommonUtils.getString(school, "applications_count"));
			highSchool.setDeadline(CommonUtils.getString(school, "RD_deadline"));
			highSchool.setSpringAdmission(CommonUtils.getString(school, "is_spring_application_accepted"));
			// Condition tags mix "1" flags with coupon-code tags; a code tag is added whenever its
			// code is non-empty, whether or not the matching need flag is set.
			if ("1".equals(CommonUtils.getString(school, "need_SSAT"))) {
				highSchool.getConditionTags().add(new TextEntity("SSAT"));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school, "SSAT_coupon_code"))) {
				highSchool.getConditionTags().add(new TextEntity("SSAT送分代码" + CommonUtils.getString(school, "SSAT_coupon_code")));
			}
			if ("1".equals(CommonUtils.getString(school, "need_toefl"))) {
				highSchool.getConditionTags().add(new TextEntity("托福"));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school, "toefl_coupon_code"))) {
				highSchool.getConditionTags().add(new TextEntity("托福送分代码" + CommonUtils.getString(school, "toefl_coupon_code")));
			}
			if ("1".equals(CommonUtils.getString(school, "need_interview")) || "1.0".equals(CommonUtils.getString(school, "need_interview"))) {
				highSchool.getConditionTags().add(new TextEntity("面试要求"));
			}
			if ("1".equals(CommonUtils.getString(school, "need_ESL"))) {
				highSchool.getConditionTags().add(new TextEntity("ESL"));
			}
			// The minimum TOEFL score tag is added from the raw value whenever that value is
			// non-empty.
			if (!TextUtils.isEmpty(CommonUtils.getString(school, "toefl_minimum"))) {
				highSchool.getConditionTags().add(new TextEntity("托福最低分" + CommonUtils.getString(school, "toefl_minimum")));
			}
			// Here the SAT score comes only from graduation_sat_average, with no fallback key.
			highSchool.setSatScore(CommonUtils.getString(school, "graduation_sat_average"));
			highSchool.setUniversityList(CommonUtils.getArrayListOrNull(school, "school_university"));
			highSchool.setOfficeEmail(CommonUtils.getString(school, "email"));
			highSchool.setOfficeNumber(CommonUtils.getString(school, "telephone"));
			highSchool.setOfficeAddress(CommonUtils.getString(school, "mailing_address"));
			// As in the detail parser, the contact is set only when advisor_info is a non-empty
			// map.
			HashMap advisor = CommonUtils.getMap(school, "advisor_info");
			if (advisor != null && !advisor.isEmpty()) {
				highSchool.setContact(UserInfoParser.parseUserInfo(advisor));
			}
			
		}
		return highSchool;
	}

	/**
	 * Builds a School with general items, then groups its majors by parent category into three
	 * parallel lists: tags holding parent names, subjects holding TextEntity copies of those
	 * names, and ratings holding one list of major names per group.
	 */
	public static School parseSchoolWithMajors(HashMap school) {
		School schoolEntity = new School();
		if (school != null && school.size() > 0) {
			schoolEntity.setSchoolId(CommonUtils.getString(school, "id"));
			schoolEntity.setName(CommonUtils.getString(school, "chinese_name"));
			schoolEntity.setEnglishName(CommonUtils
					.getString(school, "english_name"));
			if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"chinese_introduction"))) {
				schoolEntity.setDescription(CommonUtils.getString(school,
						"chinese_introduction"));
			} else if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"chinese_profile"))) {
				schoolEntity.setDescription(CommonUtils.getString(school,
						"chinese_profile"));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"school_badge"))) {
				schoolEntity.setBadgeUrl(CommonUtils.getString(school,
						"school_badge"));
			} else if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"badge"))) {
				schoolEntity
						.setBadgeUrl(CommonUtils.getString(school, "badge"));
			}
			// The world rank and the times rank further down are both read from the_times_ranking.
			schoolEntity.setWorldRank(CommonUtils.getString(school,
					"the_times_ranking"));
			// The items list follows the same tag order as the detail parser, again opening with
			// exactly one of the two type labels.
			if ("1".equals(CommonUtils.getString(school, "is_private"))) {
				schoolEntity.getItems().add(new TextEntity("私立型"));
			} else {
				schoolEntity.getItems().add(new TextEntity("公立型"));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"international_student"))) {
				schoolEntity.getItems().add(
						new TextEntity("国际生比例"
								+ CommonUtils.getString(school,
										"international_student") + "%"));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"founding_year"))) {
				schoolEntity.getItems().add(
						new TextEntity(CommonUtils.getString(school,
								"founding_year") + "年建校"));
			}
			if (!TextUtils.isEmpty(CommonUtils
					.getString(school, "asian_ratio"))) {
				schoolEntity.getItems().add(
						new TextEntity("亚洲人比例"
								+ CommonUtils.getString(school, "asian_ratio")
								+ "%"));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"admission_rate"))) {
				schoolEntity.getItems().add(
						new TextEntity("录取率"
								+ CommonUtils.getString(school,
										"admission_rate") + "%"));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school,
					"alumni_donation"))) {
				schoolEntity.getItems().add(
						new TextEntity("校友捐款"
								+ CommonUtils.formatCount(CommonUtils.getString(
										school, "alumni_donation"))));
			}
			if (!TextUtils.isEmpty(CommonUtils.getString(school, "gender_type"))) {
				schoolEntity.getItems().add(
						new TextEntity(CommonUtils.getString(school,
								"gender_type")));
			}
			// When school_majors is present, each element's nested "major" map supplies the major
			// name, stored in the variable named rating, and its parent category.
			ArrayList majors = CommonUtils.getArrayList(school, "school_majors");
			if (majors != null) {
				// majors are grouped under their parent category
				ArrayList<String> tagRatings = null;
				ArrayList tags = schoolEntity.getTags();
				// Each element is cast to HashMap, so a non-map element throws ClassCastException.
				for (Object major : majors) {
					HashMap majorMap = CommonUtils.getMap((HashMap) major, "major");
					String rating = CommonUtils.getString(majorMap, "name");
					String tagName = CommonUtils.getString(majorMap, "parent");
					// A parent not yet in tags opens a new group in all three lists at once, so
					// they grow together. Each name is added to the group opened most recently.
					// For example, parents A, A, B with names n1, n2, n3 give subjects [A, B] and
					// ratings [[n1, n2], [n3]].
					if (!tags.contains(tagName)) {
						tags.add(tagName);
						schoolEntity.getSubjects().add(new TextEntity(tagName));
						tagRatings = new ArrayList<String>();
						schoolEntity.getRatings().add(tagRatings);
					}
					// A parent seen earlier does not reopen its own group; the name goes into
					// whichever list tagRatings currently holds.
					tagRatings.add(rating);
				}
			}
			
			// The advisor contact is set only when advisor_info is a non-empty map.
			HashMap advisor = CommonUtils.getMap(school, "advisor_info");
			if (advisor != null && !advisor.isEmpty()) {
				schoolEntity.setContact(UserInfoParser.parseUserInfo(advisor));
			}
			// Ranking strings are stored as raw values; this is the only parser that reads
			// the_guardian_2014.
			schoolEntity.setGuardianRank2014(CommonUtils.getString(school, "the_guardian_2014"));
			schoolEntity.setTimesRank2014(CommonUtils.getString(school, "the_times_ranking_2014"));
			schoolEntity.setTimesRank(CommonUtils.getString(school, "the_times_ranking"));
		}
		return schoolEntity;
	}

	/**
	 * Builds one DEFAULT-type entity per element, so the output's size and order match the input.
	 * A null rankings list gives an empty result.
	 */
	public static ArrayList parseRankedSchoolList(ArrayList rankings) {
		ArrayList result = new ArrayList();
		if (rankings != null) {
			for (Object item : rankings) {
				SchoolBase schoolEntity = new SchoolBase(SchoolBase.SchoolType.DEFAULT);
				// A null element still adds an entity with no fields set, which keeps the indices
				// of later elements aligned with the input.
				if (item != null) {
					HashMap ranking = (HashMap) item;
					schoolEntity
							.setSchoolId(CommonUtils.getString(ranking, "id"));
					schoolEntity.setEnglishName(CommonUtils.getString(ranking,
							"english_name"));
					schoolEntity.setName(CommonUtils.getString(ranking,
							"chinese_name"));
					schoolEntity.setBadgeUrl(CommonUtils.getString(ranking,
							"badge"));
					// In this list the primary ranking slot holds major_rank and the second slot
					// holds school_rank, unlike parseSchool, where they hold qs_rank and
					// sjtu_global.
					schoolEntity.setRanking(CommonUtils.getString(ranking,
							"major_rank"));
					schoolEntity.setRankingSecond(CommonUtils.getString(ranking,
							"school_rank"));
					schoolEntity.setAcceptanceRate(CommonUtils.getString(
							ranking, "admission_rate"));
				}
				result.add(schoolEntity);
			}
		}
		return result;
	}

}
