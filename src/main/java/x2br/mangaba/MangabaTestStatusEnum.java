/*
 * Lists the four states a Result can hold; Result starts in PENDING.
 */
package x2br.mangaba;

public enum MangabaTestStatusEnum {
	PASSED,
	FAILED,
	SKIPPED,
	PENDING;
}
