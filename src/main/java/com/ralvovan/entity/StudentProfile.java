/*
 * Holds one student's profile (school, exam scores, admission offers, assessment text, feedback
 * and advisor) and builds it from loosely typed HashMap payloads. Two static factories,
 * fromCustomerMap and fromCaseMap, read two different map layouts through CommonUtils getters and
 * fill the same fields, so which fields end up set depends on the factory used. Both replace the
 * raw nested maps with the nested AdmissionOffer, Feedback and Advisor holders and with TextEntity
 * score entries. pickMajorType then chooses one major type from the built offers, and
 * trimTrailingNewline tidies the multi-line text that fromCaseMap assembles.
 */
package com.ralvovan.entity;

import android.text.TextUtils;

import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class StudentProfile {
    private String id = null;
    private String name = null;
    private String school = null;
    private String major = null;
    private String schoolLevel = null;

    private String signature = null;
    /**
     * Raw list of TextEntity items, each a score title and value such as an exam name and its
     * score, or a GPA; getScores and getScoreSummary treat every element as TextEntity.
     */
    private ArrayList scores = null;

    /**
     * Raw list of AdmissionOffer objects, left null when the source map has no offer list.
     */
    private ArrayList admissions = null;

    /**
     * In fromCaseMap these four fields receive, in order, the work-experience text, the internship
     * text, the admission map's student_pros and its student_cons; fromCustomerMap sets none of
     * them.
     */
    private String studentPros = null;
    private String studentCons = null;
    private String plan = null;
    private String advice = null;

    /**
     * In fromCaseMap notes receives the admission map's plan value and remark its advice value.
     */
    private String notes = null;
    private String remark = null;
    private String status = null;

    private Feedback feedback = null;
    private Advisor advisor = null;

    private String extra = null;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getSchoolLevel() {
        return schoolLevel;
    }

    public void setSchoolLevel(String schoolLevel) {
        this.schoolLevel = schoolLevel;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public ArrayList<AdmissionOffer> getAdmissions() {
        return admissions;
    }

    public void setAdmissions(ArrayList admissions) {
        this.admissions = admissions;
    }

    public String getStudentPros() {
        return studentPros;
    }

    public void setStudentPros(String studentPros) {
        this.studentPros = studentPros;
    }

    public String getStudentCons() {
        return studentCons;
    }

    public void setStudentCons(String studentCons) {
        this.studentCons = studentCons;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Feedback getFeedback() {
        return feedback;
    }

    public void setFeedback(Feedback feedback) {
        this.feedback = feedback;
    }

    public Advisor getAdvisor() {
        return advisor;
    }

    public void setAdvisor(Advisor advisor) {
        this.advisor = advisor;
    }

    /**
     * Builds a summary only when there are more than three score entries; three or fewer, or a
     * null list, give an empty string. Title and value are joined with no separator, and each
     * entry ends with a space, so entries GPA/3.5, A/1, B/2, C/3 give "GPA3.5 A1 B2 C3 " with a
     * trailing space.
     */
    public String getScoreSummary() {
        if (scores != null && scores.size() > 3) {
            StringBuffer buffer = new StringBuffer();
            final Iterator iterator = scores.iterator();
            while (iterator.hasNext()) {
                TextEntity entity = (TextEntity) iterator.next();
                buffer.append(entity.getTitle() + entity.getText() + " ");
            }
            return buffer.toString();
        }
        return "";
    }

    public void setScores(ArrayList scores) {
        this.scores = scores;
    }

    public ArrayList<TextEntity> getScores() {
        return scores;
    }

    /**
     * Builds a profile from the customer-style layout, where school fields sit at the top level,
     * exams carry name and score, and advisor details sit under advisor_info.
     */
    public static StudentProfile fromCustomerMap(HashMap map) {
        StudentProfile profile = new StudentProfile();

        profile.setId(CommonUtils.getString(map, "id"));
        profile.setName(CommonUtils.getString(map, "customer_name"));
        profile.setSchool(CommonUtils.getString(map, "customer_current_school"));
        profile.setMajor(CommonUtils.getString(map, "customer_current_major"));
        profile.setSchoolLevel(CommonUtils.getString(map, "customer_current_school_level"));
        profile.setSignature(CommonUtils.getString(map, "setStudentSignature"));

        ArrayList exams = CommonUtils.getArrayList(map, "exams");
        ArrayList examScores = new ArrayList();
        // GPA is added before the exam loop so it always comes first in the list; an absent or
        // empty GPA adds nothing.
        if (!TextUtils.isEmpty(CommonUtils.getString(map, "customer_GPA"))) {
            examScores.add(new TextEntity("GPA", CommonUtils.getString(map, "customer_GPA")));
        }

        // Each exam entry is added even when its score is empty.
        if (exams != null) {
            final Iterator iterator = exams.iterator();
            while (iterator.hasNext()) {
                HashMap item = (HashMap) iterator.next();
                String key = CommonUtils.getString(item, "name");
                String value = CommonUtils.getString(item, "score");
                examScores.add(new TextEntity(key, value));
            }
        }

        // Scores are always set to a non-null list here, possibly empty, unlike admissions and
        // advisor, which stay null when their keys are missing.
        profile.setScores(examScores);

        ArrayList admissionOffers = CommonUtils.getArrayList(map, "admissions");
        if (admissionOffers != null) {
            ArrayList offers = new ArrayList();
            final Iterator iterator = admissionOffers.iterator();
            while (iterator.hasNext()) {
                HashMap item = (HashMap) iterator.next();
                AdmissionOffer model = new AdmissionOffer();
                model.chineseName = CommonUtils.getString(item, "school");
                model.project = CommonUtils.getString(item, "degree");
                model.major = CommonUtils.getString(item, "major");
                model.majorType = CommonUtils.getString(item, "major_type");
                // Any is_chosen value other than the exact string "0" marks the offer as chosen,
                // so the flag is set unless the payload says "0".
                model.chosen = !"0".equals(CommonUtils.getString(item, "is_chosen"));
                model.badgeImage = CommonUtils.getString(item, "badge");
                // A non-empty scholarship value gives the scholarship label; every other offer
                // gets the "录" label that pickMajorType looks for in its second pass.
                if (!TextUtils.isEmpty(CommonUtils.getString(item, "scholarship"))) {
                    model.offerLabel = "奖";
                } else {
                    model.offerLabel = "录";
                }
                offers.add(model);
            }
            profile.setAdmissions(offers);
        }

        HashMap advisorMap = CommonUtils.getMap(map, "advisor_info");
        if (advisorMap != null) {
            Advisor advisor = new Advisor();
            advisor.uid = CommonUtils.getString(advisorMap, "uid");
            advisor.name = CommonUtils.getString(advisorMap, "first_name") + CommonUtils.getString(advisorMap, "last_name");
            // When first_name and last_name join to an empty string, the advisor name falls back
            // to the service_advisor field.
            if (TextUtils.isEmpty(advisor.name)) {
                advisor.name = CommonUtils.getString(advisorMap, "service_advisor");
            }
            advisor.avatar = CommonUtils.getString(advisorMap, "avatar_file");
            advisor.offerCount = CommonUtils.getString(advisorMap, "offer_count");
            advisor.serviceYears = CommonUtils.getString(advisorMap, "service_years");
            advisor.mainQualiUrl = CommonUtils.getString(advisorMap, "main_quali_url");
            advisor.strengthProgram = CommonUtils.getString(advisorMap, "strength_program");
            profile.setAdvisor(advisor);
        }

        return profile;
    }

    /**
     * Builds a profile from the case-style layout, with exams keyed by exam_type, offers nesting a
     * school map, an education history list, work experience, an admission text block, feedback
     * and an advisor map.
     */
    public static StudentProfile fromCaseMap(HashMap map) {
        StudentProfile profile = new StudentProfile();

        profile.setId(CommonUtils.getString(map, "id"));
        profile.setName(CommonUtils.getString(map, "name"));

        // The score list is created here but stored only after the education history loop, so
        // history GPAs are appended after all exam scores.
        ArrayList scoreList = new ArrayList();
        ArrayList examList = CommonUtils.getArrayList(map, "exams");
        if (examList != null) {
            final Iterator iterator = examList.iterator();
            while (iterator.hasNext()) {
                HashMap item = (HashMap) iterator.next();
                String key = CommonUtils.getString(item, "exam_type");
                String value = CommonUtils.getString(item, "score");
                scoreList.add(new TextEntity(key, value));
            }
        }

        ArrayList offerList = CommonUtils.getArrayList(map, "offers");
        if (offerList != null) {
            ArrayList offers = new ArrayList();
            final Iterator iterator1 = offerList.iterator();
            while (iterator1.hasNext()) {
                HashMap item = (HashMap) iterator1.next();
                AdmissionOffer offer = new AdmissionOffer();
                offer.project = CommonUtils.getString(item, "project");
                offer.major = CommonUtils.getString(item, "major");
                offer.chosen = !"0".equals(CommonUtils.getString(item, "is_chosen"));
                // Year and season are concatenated with no separator to form the intake text.
                offer.intake = CommonUtils.getString(item, "year") + CommonUtils.getString(item, "season");
                if (!TextUtils.isEmpty(CommonUtils.getString(item, "scholarship"))) {
                    offer.offerLabel = "奖";
                } else {
                    // Without a scholarship the label comes straight from offer_type, so here it
                    // can be any payload value, not just "录".
                    offer.offerLabel = CommonUtils.getString(item, "offer_type");
                }
                offer.majorType = CommonUtils.getString(item, "major_type");
                // School names, country and badge come from a map nested under school, and the
                // badge image from a further map nested under badge.
                HashMap schoolMap = CommonUtils.getMap(item, "school");
                offer.chineseName = CommonUtils.getString(schoolMap, "chinese_name");
                offer.englishName = CommonUtils.getString(schoolMap, "english_name");
                offer.country = CommonUtils.getString(schoolMap, "country");
                HashMap badgeMap = CommonUtils.getMap(schoolMap, "badge");
                offer.badgeImage = CommonUtils.getString(badgeMap, "image");
                HashMap imageMap = CommonUtils.getMap(item, "offer_image");
                offer.offerImage = CommonUtils.getString(imageMap, "image");
                offers.add(offer);
            }
            profile.setAdmissions(offers);
        }

        // Every history entry overwrites school, major and level, so the last entry's values
        // remain; each entry with a non-empty gpa still adds its own GPA score.
        ArrayList histories = CommonUtils.getArrayList(map, "educational_history");
        if (histories != null) {
            final Iterator iterator = histories.iterator();
            while (iterator.hasNext()) {
                HashMap item = (HashMap) iterator.next();
                profile.setSchool(CommonUtils.getString(item, "school"));
                profile.setMajor(CommonUtils.getString(item, "major"));
                profile.setSchoolLevel(CommonUtils.getString(item, "school_level"));
                if (!TextUtils.isEmpty(CommonUtils.getString(item, "gpa"))) {
                    scoreList.add(new TextEntity("GPA", CommonUtils.getString(item, "gpa")));
                }
            }
        }
        profile.setScores(scoreList);

        // Experiences whose occupation_type equals "实习" go to the internship buffer and all others
        // to the work buffer; each becomes one line of dates, company and occupation ending in a
        // newline.
        ArrayList experiences = CommonUtils.getArrayList(map, "working_experience");
        if (experiences != null) {
            StringBuffer internBuffer = new StringBuffer();
            StringBuffer workBuffer = new StringBuffer();
            final Iterator iterator2 = experiences.iterator();
            while (iterator2.hasNext()) {
                String type;
                String company;
                String occupation;
                String fromDate;
                String toDate;
                HashMap item = (HashMap) iterator2.next();
                type = CommonUtils.getString(item, "occupation_type");
                company = CommonUtils.getString(item, "company");
                occupation = CommonUtils.getString(item, "occupation");
                // Dashes inside each date become dots so that the single dash placed between the
                // from and to dates is the only one on the line.
                fromDate = CommonUtils.getString(item, "from_date").replace("-", ".");
                toDate = CommonUtils.getString(item, "to_date").replace("-", ".");
                if ("实习".equals(type)) {
                    internBuffer.append(fromDate + "-" + toDate + " " + company + " " + occupation + "\n");
                } else {
                    workBuffer.append(fromDate + "-" + toDate + " " + company + " " + occupation + "\n");
                }
            }
            // Only the last newline is removed, leaving interior line breaks between entries.
            profile.setStudentPros(trimTrailingNewline(workBuffer.toString()));
            profile.setStudentCons(trimTrailingNewline(internBuffer.toString()));
        }

        HashMap admission = CommonUtils.getMap(map, "admission");
        if (admission != null) {
            profile.setPlan(CommonUtils.getString(admission, "student_pros"));
            profile.setAdvice(CommonUtils.getString(admission, "student_cons"));
            profile.setNotes(CommonUtils.getString(admission, "plan"));
            profile.setRemark(CommonUtils.getString(admission, "advice"));
            profile.setSignature(CommonUtils.getString(admission, "title"));
        }

        // Only the first feedback entry is converted, because the loop breaks after storing it; an
        // empty list leaves feedback null.
        final ArrayList feedback = CommonUtils.getArrayList(map, "feedback");
        if (feedback != null) {
            final Iterator iterator3 = feedback.iterator();
            while (iterator3.hasNext()) {
                HashMap item = (HashMap) iterator3.next();
                Feedback feedback2 = new Feedback();
                feedback2.content = CommonUtils.getString(item, "content");
                ArrayList imageList = CommonUtils.getArrayList(item, "images");
                if (imageList != null) {
                    // Two or more images fill both slots from the first two entries, exactly one
                    // fills only the first, and extra images are ignored; each URL is read from
                    // the image map nested inside the entry.
                    if (imageList.size() > 1) {
                        HashMap imageMap = (HashMap) imageList.get(0);
                        feedback2.firstImage = CommonUtils.getString(CommonUtils.getMap(imageMap, "image"), "image");
                        imageMap = (HashMap) imageList.get(1);
                        feedback2.secondImage = CommonUtils.getString(CommonUtils.getMap(imageMap, "image"), "image");
                    } else if (imageList.size() > 0) {
                        HashMap imageMap = (HashMap) imageList.get(0);
                        feedback2.firstImage = CommonUtils.getString(CommonUtils.getMap(imageMap, "image"), "image");
                    }
                }
                profile.setFeedback(feedback2);
                break;
            }
        }

        // The case layout stores the advisor under advisor with user_name, avatar and description,
        // and fills none of the service statistics that fromCustomerMap reads.
        HashMap advisorMap = CommonUtils.getMap(map, "advisor");
        if (advisorMap != null) {
            Advisor advisor = new Advisor();
            advisor.uid = CommonUtils.getString(advisorMap, "uid");
            advisor.name = CommonUtils.getString(advisorMap, "user_name");
            advisor.avatar = CommonUtils.getString(advisorMap, "avatar");
            advisor.description = CommonUtils.getString(advisorMap, "description");
            profile.setAdvisor(advisor);
        }

        return profile;
    }

    /**
     * Picks a major type in priority order: the first chosen offer, then the first offer labelled
     * "录", then the first offer. For offers [A not chosen, labelled with the scholarship label; B
     * not chosen, labelled "录"] it returns B's type. It returns null when the profile is null or
     * has no offers.
     */
    public static String pickMajorType(StudentProfile profile) {
        if (profile != null && profile.getAdmissions() != null && profile.getAdmissions().size() > 0) {
            final Iterator iterator = profile.getAdmissions().iterator();
            while (iterator.hasNext()) {
                AdmissionOffer admission = (AdmissionOffer) iterator.next();
                if (admission.chosen) {
                    return admission.majorType;
                }

            }
            final Iterator iterator2 = profile.getAdmissions().iterator();
            while (iterator2.hasNext()) {
                AdmissionOffer admission = (AdmissionOffer) iterator2.next();
                if ("录".equals(admission.offerLabel)) {
                    return admission.majorType;
                }
            }
            // Reached only when no offer is chosen and none carries the "录" label; the list is
            // known to be non-empty here.
            return profile.getAdmissions().get(0).majorType;
        }
        return null;
    }

    /**
     * Removes one trailing newline, but only from strings of three or more characters; "a\n" is
     * returned unchanged, and null is returned as null.
     */
    public static String trimTrailingNewline(String content) {
        if (content != null && content.length() >= 3) {
            String last = content.substring(content.length() - 1);
            if ("\n".equals(last)) {
                content = content.substring(0, content.length() - 1);
            }
        }
        return content;
    }

    /**
     * Plain holder for one admission offer; schoolId and extraInfo are not set by either factory
     * in this class.
     */
    public static class AdmissionOffer {
        public String schoolId = null;
        public String englishName = null;
        public String chineseName = null;
        public String badgeImage = null;
        public String major = null;
        public String majorType = null;

        public String intake = null;
        /**
         * Defaults to false, but both factories set it from is_chosen, which makes it true for any
         * value other than "0".
         */
        public boolean chosen = false;
        /**
         * Either the scholarship label, "录", or in fromCaseMap the raw offer_type value.
         */
        public String offerLabel = null;
        public String country = null;
        public String project = null;

        public String offerImage = null;
        public String extraInfo = null;

    }

    /**
     * Holds one feedback text and at most two image URLs, with the second slot filled only when
     * the source had two or more images.
     */
    public static class Feedback {
        public String content = null;
        public String firstImage = null;
        public String secondImage = null;
    }

    /**
     * fromCustomerMap fills uid, name, avatar and the service statistics, while fromCaseMap fills
     * uid, name, avatar and description.
     */
    public static class Advisor {
        public String uid = null;
        public String name = null;
        public String avatar = null;
        public String description = null;
        public String serviceYears = null;
        public String offerCount = null;
        public String strengthProgram = null;
        public String mainQualiUrl = null;
    }
}
