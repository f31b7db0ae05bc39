/*
 * Holds one user's profile as nullable strings and lets Android parcel it through writeToParcel
 * and the CREATOR. Several getters return a default, "0" or a fixed label, when the stored value
 * is empty, so callers can't tell empty from unset. The methods isAdvisor, isVerified and isSelf
 * turn raw fields into flags, comparing them with a string resource, the literal "1" and the
 * logged-in user held by UserSession. The toString method uses reflection over the declared
 * fields, not explicit field names.
 */
package com.ralvovan.dal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.entity.BaseEntity;
import com.ralvovan.storage.UserSession;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

public class UserInfo extends BaseEntity implements Parcelable {

    /**
     * Every field starts as null and is only filled through its setter, so a new UserInfo reports
     * defaults from the getters that have a fallback and null from the rest.
     */
    private String userId = null;

    private String relation = null;

    private String avatarUrl = null;

    private String nickname = null;

    private String sex = null;

    private String grade = null;

    private String city = null;

    private String province = null;

    private String displayName = null;

    private String userType = null;

    private String remark = null;
    
    private String followCount = null;

    private String verified = null;

    private String fansCount = null;
    
    private String introduction = null;
    
    private String signature = null;
    
    private String lastLogin = null;
    
    private String school=null;
    
    private String major=null;
    
    private String degree=null;
    
    private String region=null;
    
    private String hobby=null;
    
    private String career=null;
    
    private String company=null;
    
    private String position=null;
    
    private String firstName=null;
    
    private String lastName=null;
    
    private String remarkName=null;
    
	public UserInfo() {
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

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        // TextUtils.isEmpty treats null and "" alike, so both yield the fixed anonymous-user label
        // rather than an empty name.
        if (TextUtils.isEmpty(nickname))
            return "匿名用户";
        return nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        // Sex, grade, city, province, userType and followCount all share this pattern: null or ""
        // comes back as the string "0", so callers parsing these as numbers get 0 rather than an
        // exception.
        if (TextUtils.isEmpty(sex))
            return "0";
        return sex;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGrade() {
        if (TextUtils.isEmpty(grade))
            return "0";
        return grade;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        if (TextUtils.isEmpty(city))
            return "0";
        return city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        if (TextUtils.isEmpty(province))
            return "0";
        return province;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public String getDisplayName() {
        // Picks the first non-empty option in order: displayName, then "firstName lastName", then
        // lastName alone, then firstName alone. With displayName empty, firstName "X" and lastName
        // "Y", the result is "X Y". With only firstName "X", the result is "X". With all four
        // empty, the result is null, unlike getNickname.
        if (!TextUtils.isEmpty(displayName))
            return displayName;
        if (!TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(firstName)) {
            return firstName + " " + lastName;
        }
        if (!TextUtils.isEmpty(lastName)) {
            return lastName;
        }
        if (!TextUtils.isEmpty(firstName)) {
            return firstName;
        }
        return null;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserType() {
        if (TextUtils.isEmpty(userType))
            return "0";
        return userType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getFollowCount() {
        if (TextUtils.isEmpty(followCount))
            return "0";
        return followCount;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getFansCount() {
        // Unlike getFollowCount, no "0" fallback is applied here, so this can return null.
        return fansCount;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }
    
    public boolean isSignatureEmpty() {
        // True for both null and the empty string.
        return TextUtils.isEmpty(signature);
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getCareer() {
		return career;
	}

	public void setCareer(String career) {
		this.career = career;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public boolean isAdvisor() {
        // The relation value must match the app's follow_by_adivisor string resource exactly. The
        // lookup goes through the App singleton, so it needs the application instance to exist.
        return (App.getInstance().getResources().getString(R.string.follow_by_adivisor)).equals(relation);
    }

    public boolean isVerified() {
        // Only the exact string "1" counts as verified. Values such as "true" or " 1" give false.
        return "1".equals(verified);
    }

    public boolean isSelf() {
        // Returns false if this user, the session user, or the session user's id is missing. The
        // session user is fetched again for each check rather than cached.
        if (userId != null && UserSession.getUserInfo() != null && UserSession.getUserInfo().getUserId() != null) {
            return userId.equals(UserSession.getUserInfo().getUserId());
        }
        return false;
    }


    public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	@Override
    public int describeContents() {
        // Zero marks that the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel strings are positional, so whatever reads this parcel must read the same number
        // of strings in exactly this sequence. Any field added, removed or reordered here has to
        // change on the reading side too.
        dest.writeString(avatarUrl);
        dest.writeString(nickname);
        dest.writeString(sex);
        dest.writeString(grade);
        dest.writeString(city);
        dest.writeString(province);
        dest.writeString(displayName);
        dest.writeString(userType);
        dest.writeString(remark);
        dest.writeString(userId);
        dest.writeString(relation);
        dest.writeString(followCount);
        dest.writeString(verified);
        dest.writeString(fansCount);
        dest.writeString(introduction);
        dest.writeString(signature);
        dest.writeString(lastLogin);
        dest.writeString(school);
        dest.writeString(major);
        dest.writeString(degree);
        dest.writeString(region);
        dest.writeString(major);
        dest.writeString(degree);
        dest.writeString(region);
        dest.writeString(hobby);
        dest.writeString(career);
        dest.writeString(company);
        dest.writeString(position);
        dest.writeString(remarkName);
    }
    
    public static void addAll(ArrayList lst1,ArrayList lst2) {
        // When lst2 is null, nothing happens. Otherwise, each element of lst2 is appended in
        // iteration order, and duplicates are kept.
        if (lst2 != null) {
            if (lst1 == null) {
                lst1 = new ArrayList();
            }
            Iterator<UserInfo> itr = lst2.iterator();
            while (itr.hasNext()) {
                lst1.add(itr.next());
            }
        }
    }

    /**
     * Android looks up this static field by name when rebuilding a UserInfo from a parcel. It must
     * stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = (Parcelable.Creator) new UserInfoCreator();

    public String toString() {  
        StringBuffer sb = new StringBuffer();  

        // getDeclaredFields covers only the fields declared in UserInfo, including the static
        // CREATOR, and none inherited from BaseEntity. The order they come back in is not
        // guaranteed.
        Field[] fields = this.getClass().getDeclaredFields();  

        try {  
            for (Field field : fields) {  
                // The fields are private, so access must be enabled before field.get can read
                // them.
                field.setAccessible(true);  
                sb.append(field.getName()).append("=").append(field.get(this).toString()).append(",");   
            }  

        } catch (IllegalAccessException e) {  
            // Any exception is only printed. The text built up to that point is still returned, so
            // the result may list just some fields.
            e.printStackTrace();  
        } catch (IllegalArgumentException e) {  
            e.printStackTrace();  
        }catch(Exception e){
        	e.printStackTrace();
        }
        return sb.toString();  
    }
}
