/*
 * Builds users from one set of field values and checks User.equals: values set on the stored copy
 * alone must not break equality, while a country, education or music setting changed on its own
 * fresh copy must.
 */
package prinedor.hcg.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * Leaving the account screen asks first when the form differs from the stored user, as
 * User.equals tells.
 */
public class UserTest {

	private static User form() {
		return new User("ann", "ann@mail.example", 1, "blue", 1990, "F", null, User.ComputerExperience.advanced,
				User.Education.masters, "Ann", "Lee", "Norway");
	}

	@Test
	public void equalsComparesTheAccountSettingsOnly() {
		User stored = form();
		stored.setSessionKey("k");
		stored.setPassword("secret");
		stored.setGlobalScore(500);
		assertEquals(stored, form());

		User changed = form();
		changed.setCountry("Chile");
		assertNotEquals(stored, changed);
		// A fresh form before each change keeps exactly one field different from the stored user.
		changed = form();
		changed.setEducation(User.Education.doctorate);
		assertNotEquals(stored, changed);
		changed = form();
		changed.setMusicOn(true);
		assertNotEquals(stored, changed);
	}
}
