/*
 * Input checks for sign-up, address, payment and phone forms, all static and stateless. Most are
 * length floors on untrimmed strings. Phone checks parse with libphonenumber for the given region,
 * card numbers combine digit and Luhn tests, and validateEmail picks one of two email rules by a
 * RemoteConfig flag.
 */
package com.norrivex.util;

import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.norrivex.singletons.RemoteConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtil {
	public static boolean isInternalEmail(String email) {
		String staticEmail = "^\\S+@apple\\.com$";
		String staticEmailSocial = "^\\S+(?:\\.(?:facebook|instagram)|auto|guest)@shop\\.example$";

		Pattern staticPaternOne = Pattern.compile(staticEmail, Pattern.CASE_INSENSITIVE);
		Matcher matcher = staticPaternOne.matcher(email);
		if (matcher.find()) {
			return true;
		}

		Pattern staticPaternTwo = Pattern.compile(staticEmailSocial, Pattern.CASE_INSENSITIVE);
		matcher = staticPaternTwo.matcher(email);
		return matcher.find();
	}

	/**
	 * Walks from the rightmost digit, doubling every second one; addend / 10 + addend % 10 sums a
	 * doubled value's digits, e.g. 8 gives 16 then 7. For '18', 8 + 2 = 10 passes; for '19', 9 + 2
	 * = 11 fails. An empty string passes, and a non-digit throws NumberFormatException.
	 */
	public static boolean isValidLuhn(@NonNull String creditCardNumber) {
		int sum = 0, digit, addend = 0;
		boolean timesTwo = false;

		for (int i = creditCardNumber.length() - 1; i >= 0; i--) {
			digit = Integer.parseInt(creditCardNumber.substring(i, i + 1));
			if (timesTwo) {
				addend = digit * 2;
				timesTwo = false;
			} else {
				addend = digit;
				timesTwo = true;
			}
			sum += addend / 10 + (addend % 10);
		}

		return (sum % 10 == 0);
	}

	/**
	 * Returns the input unchanged for a null region, a parse failure or an invalid number;
	 * otherwise the national number as digits, e.g. a valid '020 7946 0000' with 'gb' gives
	 * '2079460000'.
	 */
	public static String convertValidHomePhone(@Nullable String countryCode, String parameterPhoneNumber) {
		if (countryCode == null) return parameterPhoneNumber;

		String result = parameterPhoneNumber;
		try {
			PhoneNumberUtil util = PhoneNumberUtil.getInstance();
			Phonenumber.PhoneNumber phoneNumberProto =
					util.parse(parameterPhoneNumber, countryCode.toUpperCase());
			if (util.isValidNumber(phoneNumberProto)) {
				result = String.valueOf(phoneNumberProto.getNationalNumber());
			}
		} catch (NumberParseException e) {
		}
		return result;
	}

	/**
	 * Converts only numbers typed MOBILE or FIXED_LINE_OR_MOBILE; any exception leaves the input
	 * unchanged.
	 */
	public static String convertValidMobilPhone(@Nullable String countryCode, String parameterPhoneNumber) {
		if (countryCode == null) return parameterPhoneNumber;
		String result = parameterPhoneNumber;
		try {
			PhoneNumberUtil util = PhoneNumberUtil.getInstance();
			Phonenumber.PhoneNumber phoneNumberProto =
					util.parse(parameterPhoneNumber, countryCode.toUpperCase());
			boolean isValid = util.isValidNumber(phoneNumberProto)
					&& (util.getNumberType(phoneNumberProto) == PhoneNumberUtil.PhoneNumberType.MOBILE
					|| util.getNumberType(phoneNumberProto) == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE);
			if (isValid) {
				result = String.valueOf(phoneNumberProto.getNationalNumber());
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * False for a null region, an unparsable or invalid number, or a type other than MOBILE or
	 * FIXED_LINE_OR_MOBILE.
	 */
	public static boolean isValidMobilPhone(@Nullable String countryCode, String parameterPhoneNumber) {
		if (countryCode == null) return false;
		PhoneNumberUtil util = PhoneNumberUtil.getInstance();
		boolean isValid = false;
		try {
			Phonenumber.PhoneNumber phoneNumberProto =
					util.parse(parameterPhoneNumber, countryCode.toUpperCase());
			isValid = util.isValidNumber(phoneNumberProto);
			if (isValid) {
				if (util.getNumberType(phoneNumberProto) != PhoneNumberUtil.PhoneNumberType.MOBILE
						&& util.getNumberType(phoneNumberProto) != PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE) {
					isValid = false;
				}
			}
		} catch (NumberParseException e) {
		}
		return isValid;
	}

	/**
	 * Passes any non-null, non-empty number.
	 */
	public static boolean isValidMobilPhoneComplex(@Nullable String countryCode, @Nullable String parameterPhoneNumber) {
		return !TextUtils.isEmpty(parameterPhoneNumber);
	}

    public static boolean validateAddress(@NonNull String address) {
        return !TextUtils.isEmpty(address) && address.length() >= 12;
    }

    /**
     * Checks length only, so 'abc' passes.
     */
    public static boolean validateCreditCardCvv(@NonNull String cvv) {
        return !TextUtils.isEmpty(cvv) && (cvv.length() == 3 || cvv.length() == 4);
    }

    /**
     * The isDigitsOnly guard keeps isValidLuhn from reaching parseInt on a non-digit.
     */
    public static boolean validateCreditCardNumber(@NonNull String creditNumber) {
        // At least 14 characters, digits only, then Luhn. Any non-digit returns false before the
        // Luhn check.
        return !TextUtils.isEmpty(creditNumber) && creditNumber.length() >= 14
                && TextUtils.isDigitsOnly(creditNumber) && isValidLuhn(creditNumber);
    }

	/**
	 * Reports whether any character lies in one of the four Arabic ranges; null and empty strings
	 * give false.
	 */
	public static boolean validateIsContainArabicCharacter(@Nullable String s) {
		if (s == null)
			return false;

		boolean faFlag = false;

		for (char c : s.toCharArray()) {
			if (c >= 0x0600 && c <= 0x06FF)
				faFlag = true;
			if (c >= 0x0750 && c <= 0x077F)
				faFlag = true;
			if (c >= 0xFB50 && c <= 0xFC3F)
				faFlag = true;
			if (c >= 0xFE70 && c <= 0xFEFC)
				faFlag = true;
		}
		return faFlag;
	}

    public static boolean validateEmail(@NonNull String email) {
        if (!RemoteConfig.INSTANCE.isNewSignUpEnabled()) {
            return validateEmailOldSignup(email);
        } else {
        	// Internal addresses are rejected even when they fit the pattern.
        	if (isInternalEmail(email)) {
        		return false;
			}

			String EMAIL_PATTERN =
					"^[a-z]" + // email must start with a letter
							"[a-z\\d]*" +
							"(?:-[a-z\\d]+)*" +
							"(?:_[a-z\\d]+)*" +
							"(?:\\.[a-z\\d]+)*" +
							"(?:-[a-z\\d]+)*" +
							"(?:_[a-z\\d]+)*" +

							"@" +

							// domain, optionally punycode-prefixed, must start with a letter
							"(?:xn--)?" +
							"[a-z]" +
							"[a-z\\d]*" +
							"(?:-[a-z\\d]+)*" +
							"(?:_[a-z\\d]+)*" +

							// TLD must be between 2 and 32 characters
							"\\.(?!local)[a-z]{2,32}" +
							// optional two-letter sub-TLD
							"(?:\\.[a-z]{2})?" +

							"$";
			final Pattern EMAIL_REGEX = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);

			return EMAIL_REGEX.matcher(email).find();
        }
    }

	/**
	 * Rejects any '+', then requires a full Patterns.EMAIL_ADDRESS match.
	 */
	public static boolean validateEmailOldSignup(@NonNull String email) {
		return !TextUtils.isEmpty(email) && !email.contains("+") && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

    /**
     * Lengths count untrimmed characters, so two spaces pass here and in the length checks below.
     */
    public static boolean validateFirstName(@NonNull String firstName) {
        return !TextUtils.isEmpty(firstName) && firstName.length() >= 2;
    }

    public static boolean validateLastName(@NonNull String lastName) {
        return !TextUtils.isEmpty(lastName) && lastName.length() >= 2;
    }

    /**
     * True when no letter from alef to tav appears.
     */
    public static boolean validateNotHebrewCharacters(@NonNull String string) {
        return !string.matches(".*[א-ת]+.*");
    }

    public static boolean validatePassword(@NonNull String password) {
        return !TextUtils.isEmpty(password) && password.length() >= 5;
    }

    /**
     * Length only: any ten characters pass, digits or not.
     */
    public static boolean validatePhoneNumber(@NonNull String phoneNumber) {
        return !TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 10;
    }

    public static boolean validateReceiver(@NonNull String receiver) {
        return !TextUtils.isEmpty(receiver) && receiver.length() >= 3;
    }

    public static boolean validateTown(@NonNull String town) {
        return !TextUtils.isEmpty(town) && town.length() >= 2;
    }
}
