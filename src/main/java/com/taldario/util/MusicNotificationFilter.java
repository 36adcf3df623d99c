/*
 * Decides whether a notification comes from one of a fixed set of media-player package names and
 * carries playback controls, and records the latest such notification in shared static state.
 * handleNotification first checks the package against the list built lazily by getMusicPackages,
 * then walks an if-else chain of exact package comparisons to one private matcher per package.
 * Each matcher tests substrings of summary, actionLabel or actionUrl, or whole values of group,
 * bigTitle, bigText or number. On success it calls markAsMatched, which sets autoCancel on the
 * notification and stores it in matchedNotification. Callers read matchedNotification after
 * handleNotification returns; it keeps the last match and is not cleared when a later notification
 * fails to match.
 */
package com.taldario.util;

import com.taldario.notification.model.NotificationInfo;
import java.util.Arrays;
import java.util.List;

public class MusicNotificationFilter {
	/**
	 * Null until getMusicPackages first runs, so code reading this field directly before then sees
	 * null rather than the list. Once set it is the fixed-size view returned by Arrays.asList over
	 * musicPackageNames: add or remove throws UnsupportedOperationException, while set writes
	 * through to the array.
	 */
	public static List<String> musicPackageList;

	/**
	 * Exact, case-sensitive package names. A name only has an effect if handleNotification also
	 * has a branch comparing against the same string; otherwise it passes the membership check and
	 * then falls through the chain without any matcher running.
	 */
	private static String[] musicPackageNames = new String[] { "com.amazon.mp3",
			"deezer.android.app", "com.spotify.music", "com.pandora.android",
			"com.google.android.music", "tunein.player",
			"com.apple.android.music", "com.soundcloud.android",
			"com.clearchannel.iheartradio.controller",
			"com.musicplayer.player.mp3player.white",
			"com.Project100Pi.themusicplayer",
			"com.kodarkooperativet.blackplayerfree",
			"com.music.player.mp3player.white", "com.tencent.qqmusic",
			"com.netease.cloudmusic", "fm.xiami.main", "com.kugou.android",
			"cn.kuwo.player", "com.duomi.android", "com.jrtstudio.music",
			"com.saavn.android", "com.hypermedia.songflip",
			"com.musixmatch.android.lyrify", "com.rhapsody.napster",
			"com.doubleTwist.androidPlayer", "com.slacker.radio",
			"com.studiosol.palcomp3", "com.tbig.playerprotrial",
			"com.nhn.android.music", "com.forshared",
			"com.maxmpz.audioplayer", "com.mixzing.basic",
			"com.jangomobile.android", "com.gaana", "com.n7mobile.nplayer",
			"uk.co.sevendigital.android", "com.mrgreensoft.nrg.player",
			"media.music.musicplayer.mp3player", "jp.recochoku.android.store",
			"ht.nct", "my.googlemusic.play",
			"com.bubblesoft.android.bubbleupnp", "com.e8tracks",
			"com.stitcher.app", "com.jetappfactory.jetaudio",
			"media.mp3player.musicplayer", "media.mp3.audio.musicplayer",
			"com.htc.music", "com.asus.music", "com.miui.player",
			"com.neutroncode.mpeval", "mobi.beyondpod",
			"com.bambuna.podcastaddict", "com.simplecity.amp_pro",
			"com.mjc.mediaplayer", "com.eliferun.music", "com.tbig.playerpro",
			"com.team48dreams.player", "de.zorillasoft.musicfolderplayer",
			"com.appgeneration.itunerfree", "com.vkontakte.android",
			"com.estsoft.alsong", "com.iloen.melon", "com.ezhoop.music",
			"com.android.DroidLiveLite", "com.runtastic.android.music",
			"com.ivoox.app", "com.djit.equalizerplusforandroidfree",
			"media.music.musicplayer", "music.search.player.mp3player.cut.music",
			"com.jrtstudio.AnotherMusicPlayer",
			"mp3.music.download.player.music.search", "ru.stellio.player",
			"another.music.player", "com.app.studio.mp3player",
			"audio.mp3.music.player", "ares.mp3.music.player",
			"cn.voilet.musicplaypro", "com.plus.music.playrv1",
			"mp3songs.mp3player.mp3cutter.ringtonemaker", "media.mp3.mp3player",
			"com.tunewiki.lyricplayer.android" };

	/**
	 * Wraps the array on the first call, without copying it, and returns that same instance on
	 * every later call. The null check and the assignment sit inside a lock on the class object,
	 * so two concurrent first callers cannot each build a list.
	 */
	public static List<String> getMusicPackages() {
		synchronized (MusicNotificationFilter.class) {
			if (musicPackageList == null)
				musicPackageList = Arrays.asList(musicPackageNames);
		}

		return musicPackageList;
	}

	/**
	 * Null until the first successful match. Each later match overwrites it, and a notification
	 * that fails its matcher leaves the previous value in place, so it reflects the most recent
	 * match rather than the most recent call.
	 */
	public static NotificationInfo matchedNotification;

	// Checks a notification from a known music player for playback controls
	// and, if found, marks it as the matched one.
	public static void handleNotification(String packageName,
			NotificationInfo ntf) {
		// An unlisted package returns here without touching ntf or matchedNotification. contains
		// is a linear equals scan over the array, case-sensitive, and a null packageName also
		// returns here because no entry is null.
		if (!getMusicPackages().contains(packageName)) {
			return;
		}

		// At most one matcher runs, chosen by whole-string equality with one branch per listed
		// name. ntf itself is not null-checked; every matcher reads a field of it, so a null ntf
		// for a listed package throws NullPointerException.
		if ("com.amazon.mp3".equals(packageName)) {
			matchAmazonMp3(ntf);
		} else if ("deezer.android.app".equals(packageName)) {
			matchDeezer(ntf);
		} else if ("com.pandora.android".equals(packageName)) {
			matchPandora(ntf);
		} else if ("com.spotify.music".equals(packageName)) {
			matchSpotify(ntf);
		} else if ("com.google.android.music".equals(packageName)) {
			matchGooglePlayMusic(ntf);
		} else if ("tunein.player".equals(packageName)) {
			matchTuneIn(ntf);
		} else if ("com.apple.android.music".equals(packageName)) {
			matchAppleMusic(ntf);
		} else if ("com.soundcloud.android".equals(packageName)) {
			matchSoundCloud(ntf);
		} else if ("com.clearchannel.iheartradio.controller".equals(packageName)) {
			matchIHeartRadio(ntf);
		} else if ("com.musicplayer.player.mp3player.white".equals(packageName)) {
			matchMusicPlayerWhite(ntf);
		} else if ("com.Project100Pi.themusicplayer".equals(packageName)) {
			matchProject100Pi(ntf);
		} else if ("com.kodarkooperativet.blackplayerfree".equals(packageName)) {
			matchBlackPlayer(ntf);
		} else if ("com.music.player.mp3player.white".equals(packageName)) {
			matchMusicPlayerWhiteAlt(ntf);
		} else if ("com.tencent.qqmusic".equals(packageName)) {
			matchQqMusic(ntf);
		} else if ("com.netease.cloudmusic".equals(packageName)) {
			matchNeteaseCloudMusic(ntf);
		} else if ("fm.xiami.main".equals(packageName)) {
			matchXiami(ntf);
		} else if ("com.kugou.android".equals(packageName)) {
			matchKugou(ntf);
		} else if ("cn.kuwo.player".equals(packageName)) {
			matchKuwo(ntf);
		} else if ("com.duomi.android".equals(packageName)) {
			matchDuomi(ntf);
		} else if ("com.jrtstudio.music".equals(packageName)) {
			matchJrtStudioMusic(ntf);
		} else if ("com.saavn.android".equals(packageName)) {
			matchSaavn(ntf);
		} else if ("com.hypermedia.songflip".equals(packageName)) {
			matchHypermediaSongflip(ntf);
		} else if ("com.musixmatch.android.lyrify".equals(packageName)) {
			matchMusixmatch(ntf);
		} else if ("com.rhapsody.napster".equals(packageName)) {
			matchRhapsody(ntf);
		} else if ("com.doubleTwist.androidPlayer".equals(packageName)) {
			matchDoubleTwist(ntf);
		} else if ("com.slacker.radio".equals(packageName)) {
			matchSlacker(ntf);
		} else if ("com.studiosol.palcomp3".equals(packageName)) {
			matchPalcomp3(ntf);
		} else if ("com.tbig.playerprotrial".equals(packageName)) {
			matchTbigTrial(ntf);
		} else if ("com.nhn.android.music".equals(packageName)) {
			matchNhnMusic(ntf);
		} else if ("com.forshared".equals(packageName)) {
			matchForshared(ntf);
		} else if ("com.maxmpz.audioplayer".equals(packageName)) {
			matchMaxmpzAudioPlayer(ntf);
		} else if ("com.mixzing.basic".equals(packageName)) {
			matchMixzing(ntf);
		} else if ("com.jangomobile.android".equals(packageName)) {
			matchJangoMobile(ntf);
		} else if ("com.gaana".equals(packageName)) {
			matchGaana(ntf);
		} else if ("com.n7mobile.nplayer".equals(packageName)) {
			matchN7Player(ntf);
		} else if ("uk.co.sevendigital.android".equals(packageName)) {
			matchSevenDigital(ntf);
		} else if ("com.mrgreensoft.nrg.player".equals(packageName)) {
			matchNrgPlayer(ntf);
		} else if ("media.music.musicplayer.mp3player".equals(packageName)) {
			matchMusicPlayerMp3Player(ntf);
		} else if ("jp.recochoku.android.store".equals(packageName)) {
			matchRecochoku(ntf);
		} else if ("ht.nct".equals(packageName)) {
			matchNct(ntf);
		} else if ("my.googlemusic.play".equals(packageName)) {
			matchGoogleMusicPlay(ntf);
		} else if ("com.bubblesoft.android.bubbleupnp".equals(packageName)) {
			matchBubbleUpnp(ntf);
		} else if ("com.e8tracks".equals(packageName)) {
			matchE8tracks(ntf);
		} else if ("com.stitcher.app".equals(packageName)) {
			matchStitcher(ntf);
		} else if ("com.jetappfactory.jetaudio".equals(packageName)) {
			matchJetAudio(ntf);
		} else if ("media.mp3player.musicplayer".equals(packageName)) {
			matchMediaMp3Player(ntf);
		} else if ("media.mp3.audio.musicplayer".equals(packageName)) {
			matchMediaMp3AudioPlayer(ntf);
		} else if ("com.htc.music".equals(packageName)) {
			matchHtcMusic(ntf);
		} else if ("com.asus.music".equals(packageName)) {
			matchAsusMusic(ntf);
		} else if ("com.miui.player".equals(packageName)) {
			matchMiuiPlayer(ntf);
		} else if ("com.neutroncode.mpeval".equals(packageName)) {
			matchNeutronCode(ntf);
		} else if ("mobi.beyondpod".equals(packageName)) {
			matchBeyondPod(ntf);
		} else if ("com.bambuna.podcastaddict".equals(packageName)) {
			matchPodcastAddict(ntf);
		} else if ("com.simplecity.amp_pro".equals(packageName)) {
			matchSimpleCityAmp(ntf);
		} else if ("com.mjc.mediaplayer".equals(packageName)) {
			matchMjcMediaPlayer(ntf);
		} else if ("com.eliferun.music".equals(packageName)) {
			matchEliferun(ntf);
		} else if ("com.tbig.playerpro".equals(packageName)) {
			matchTbigPro(ntf);
		} else if ("com.team48dreams.player".equals(packageName)) {
			matchTeam48Player(ntf);
		} else if ("de.zorillasoft.musicfolderplayer".equals(packageName)) {
			matchZorillaFolderPlayer(ntf);
		} else if ("com.appgeneration.itunerfree".equals(packageName)) {
			matchItunerFree(ntf);
		} else if ("com.vkontakte.android".equals(packageName)) {
			matchVkontakte(ntf);
		} else if ("com.estsoft.alsong".equals(packageName)) {
			matchAlsong(ntf);
		} else if ("com.iloen.melon".equals(packageName)) {
			matchMelon(ntf);
		} else if ("com.ezhoop.music".equals(packageName)) {
			matchEzhoopMusic(ntf);
		} else if ("com.android.DroidLiveLite".equals(packageName)) {
			matchDroidLiveLite(ntf);
		} else if ("com.runtastic.android.music".equals(packageName)) {
			matchRuntasticMusic(ntf);
		} else if ("com.ivoox.app".equals(packageName)) {
			matchIvoox(ntf);
		} else if ("com.djit.equalizerplusforandroidfree".equals(packageName)) {
			matchDjitEqualizer(ntf);
		} else if ("media.music.musicplayer".equals(packageName)) {
			matchMusicPlayerMusic(ntf);
		} else if ("music.search.player.mp3player.cut.music"
				.equals(packageName)) {
			matchMusicSearchPlayer(ntf);
		} else if ("com.jrtstudio.AnotherMusicPlayer".equals(packageName)) {
			matchAnotherMusicPlayerJrt(ntf);
		} else if ("mp3.music.download.player.music.search"
				.equals(packageName)) {
			matchMp3DownloadPlayer(ntf);
		} else if ("ru.stellio.player".equals(packageName)) {
			matchStellio(ntf);
		} else if ("another.music.player".equals(packageName)) {
			matchAnotherMusicPlayer(ntf);
		} else if ("com.app.studio.mp3player".equals(packageName)) {
			matchStudioMp3Player(ntf);
		} else if ("audio.mp3.music.player".equals(packageName)) {
			matchAudioMp3MusicPlayer(ntf);
		} else if ("ares.mp3.music.player".equals(packageName)) {
			matchAresMp3MusicPlayer(ntf);
		} else if ("cn.voilet.musicplaypro".equals(packageName)) {
			matchVoiletMusicPlayPro(ntf);
		} else if ("com.plus.music.playrv1".equals(packageName)) {
			matchPlusMusicPlayRv1(ntf);
		} else if ("mp3songs.mp3player.mp3cutter.ringtonemaker"
				.equals(packageName)) {
			matchMp3SongsPlayer(ntf);
		} else if ("media.mp3.mp3player".equals(packageName)) {
			matchMediaMp3Player2(ntf);
		} else if ("com.tunewiki.lyricplayer.android".equals(packageName)) {
			matchTuneWikiLyricPlayer(ntf);
		}
	}

	/**
	 * Any of three lowercase tokens in summary is enough. A summary such as "com.app.action.next"
	 * matches through "next", while "ACTION_NEXT" does not, because contains is case-sensitive. A
	 * null summary never matches.
	 */
	private static void matchAmazonMp3(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("next") || ntf.summary.contains("previous") || ntf.summary
						.contains("pause"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Shared success path for the matchers below. It mutates the passed object by setting
	 * autoCancel to true, so the caller's instance carries the flag afterwards, and it replaces
	 * whatever matchedNotification held before.
	 */
	private static void markAsMatched(NotificationInfo ntf) {
		ntf.autoCancel = true;
		matchedNotification = ntf;
	}

	/**
	 * Only lowercase "skip" or "pause" count here; a summary holding just "next" does not match
	 * for this package.
	 */
	private static void matchPandora(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("skip") || ntf.summary.contains("pause"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Two independent routes: actionLabel containing "MediaSession", or summary containing
	 * uppercase "PAUSE" or "NEXT". Each side null-checks its own field, so a null actionLabel
	 * still lets summary decide, and the reverse.
	 */
	private static void matchSpotify(NotificationInfo ntf) {
		if ( (ntf.actionLabel != null && ntf.actionLabel.contains("MediaSession"))
				|| (ntf.summary != null && (ntf.summary.contains("PAUSE") ||
						ntf.summary.contains("NEXT")))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Same shape as the matcher above, but the summary tokens are lowercase, so "pause" matches
	 * and "PAUSE" does not.
	 */
	private static void matchGooglePlayMusic(NotificationInfo ntf) {
		if ( (ntf.actionLabel != null && ntf.actionLabel.contains("MediaSession"))
				|| (ntf.summary != null && (ntf.summary.contains("pause") ||
						ntf.summary.contains("next")))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * The summary route needs uppercase "STOP". A summary containing only "PAUSE" or "stop" fails
	 * unless actionLabel carries "MediaSession".
	 */
	private static void matchTuneIn(NotificationInfo ntf) {
		if ( (ntf.actionLabel != null && ntf.actionLabel.contains("MediaSession"))
				 || (ntf.summary != null && ntf.summary
				.contains("STOP")) ) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Lowercase "pause" or "next" only; a summary whose sole token is "previous" does not match.
	 */
	private static void matchAppleMusic(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("pause") || ntf.summary.contains("next"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Summary must hold the literal "MEDIA_BUTTON"; "media_button" fails. The actionLabel route
	 * works as in the other two-route matchers.
	 */
	private static void matchSoundCloud(NotificationInfo ntf) {
		if ( (ntf.actionLabel != null && ntf.actionLabel.contains("MediaSession"))
				 || (ntf.summary != null && ntf.summary
				.contains("MEDIA_BUTTON"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Decides on the integer number field alone, by exact equality with 31. Summary, labels and
	 * group are ignored, and 30 or 32 do not match.
	 */
	private static void matchIHeartRadio(NotificationInfo ntf) {
		if (ntf.number == 31) {
			markAsMatched(ntf);
		}
	}

	private static void matchMusicPlayerWhite(NotificationInfo ntf) {
		if ( (ntf.actionLabel != null && ntf.actionLabel.contains("MediaSession"))
				|| (ntf.summary != null && (ntf.summary.contains("pause") ||
						ntf.summary.contains("next")))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * "play" is a substring test, so any summary containing "player" or "playing" also matches,
	 * e.g. "com.x.player.stop".
	 */
	private static void matchProject100Pi(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("play") || ntf.summary.contains("next") || ntf.summary
						.contains("previous"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * The tokens carry an "action_" prefix, so a bare "next" fails, while "action_prev" also
	 * covers "action_previous" as a substring.
	 */
	private static void matchBlackPlayer(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("action_next")
						|| ntf.summary.contains("action_pause") || ntf.summary
							.contains("action_prev"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchMusicPlayerWhiteAlt(NotificationInfo ntf) {
		if ( (ntf.actionLabel != null && ntf.actionLabel.contains("MediaSession"))
				|| (ntf.summary != null && (ntf.summary.contains("pause") ||
						ntf.summary.contains("next")))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Uppercase-only test. The two matchers that follow repeat it verbatim, so changing one leaves
	 * the others unchanged.
	 */
	private static void matchQqMusic(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("NEXT") || ntf.summary.contains("PAUSE"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchNeteaseCloudMusic(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("NEXT") || ntf.summary.contains("PAUSE"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchXiami(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("NEXT") || ntf.summary.contains("PAUSE"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Lowercase "next" or "pause"; the same test recurs for several later packages as separate
	 * methods.
	 */
	private static void matchKugou(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("next") || ntf.summary.contains("pause"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * "playing" takes the place of a pause token, so a summary such as "now playing" matches
	 * without any control token.
	 */
	private static void matchKuwo(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("next") || ntf.summary.contains("playing"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchDuomi(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("next") || ntf.summary.contains("pause"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Reads only actionUrl, for the substring "MediaStyle"; summary and actionLabel play no part.
	 * Two later matchers use the same single test.
	 */
	private static void matchJrtStudioMusic(NotificationInfo ntf) {
		if (ntf.actionUrl != null && ntf.actionUrl.contains("MediaStyle")) {
			markAsMatched(ntf);
		}
	}

	private static void matchSaavn(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("next") || ntf.summary.contains("pause"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchHypermediaSongflip(NotificationInfo ntf) {
		if (ntf.actionUrl != null && ntf.actionUrl.contains("MediaStyle")) {
			markAsMatched(ntf);
		}
	}

	private static void matchMusixmatch(NotificationInfo ntf) {
		if (ntf.actionUrl != null && ntf.actionUrl.contains("MediaStyle")) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Adds lowercase "stop" to "next" and "pause"; the following matcher has an identical test.
	 */
	private static void matchRhapsody(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("next") || ntf.summary.contains("pause") || ntf.summary
						.contains("stop"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchDoubleTwist(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("next") || ntf.summary.contains("pause") || ntf.summary
						.contains("stop"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Accepts actionLabel containing "MediaSession" or actionUrl containing "MediaStyle" and never
	 * reads summary. Several later matchers repeat this exact pair.
	 */
	private static void matchSlacker(NotificationInfo ntf) {
		if ( (ntf.actionLabel != null && ntf.actionLabel.contains("MediaSession"))
				|| (ntf.actionUrl != null && ntf.actionUrl.contains("MediaStyle"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * "forward" sits alongside "pause" and "play", and "play" also hits a summary containing
	 * "player" or "display".
	 */
	private static void matchPalcomp3(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("forward") || ntf.summary.contains("pause") || ntf.summary
						.contains("play"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * A single exact-case token. The matcher for the related package further down uses the same
	 * test.
	 */
	private static void matchTbigTrial(NotificationInfo ntf) {
		if (ntf.summary != null && ntf.summary.contains("MEDIA_BUTTON")) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Uppercase tokens; "PREV" also matches inside "PREVIOUS", and "PLAY" inside "PLAY_PAUSE".
	 */
	private static void matchNhnMusic(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("PREV") || ntf.summary.contains("PLAY") || ntf.summary
						.contains("NEXT"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchForshared(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("next") || ntf.summary.contains("pause") || ntf.summary
						.contains("play"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Both nested conditions must hold: summary contains "API_COMMAND", and bigTitle equals "1",
	 * "4" or "5" as a whole string. The constant-first equals tolerates a null bigTitle, and "14"
	 * or " 4" fail.
	 */
	private static void matchMaxmpzAudioPlayer(NotificationInfo ntf) {
		if (ntf.summary != null && ntf.summary.contains("API_COMMAND")) {
			if ("4".equals(ntf.bigTitle) || "5".equals(ntf.bigTitle)
					|| "1".equals(ntf.bigTitle)) {
				markAsMatched(ntf);
			}
		}
	}

	/**
	 * Case matters inside "togglePause", so "togglepause" fails; a summary with lowercase "stop"
	 * still matches.
	 */
	private static void matchMixzing(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("togglePause") || ntf.summary
						.contains("stop"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchJangoMobile(NotificationInfo ntf) {
		if ( (ntf.actionLabel != null && ntf.actionLabel.contains("MediaSession"))
				|| (ntf.actionUrl != null && ntf.actionUrl.contains("MediaStyle"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Ignores summary and decides on group alone, by whole-string equality with "4", "8" or "9". A
	 * null group fails without throwing, and "48" fails too.
	 */
	private static void matchGaana(NotificationInfo ntf) {
		if ("4".equals(ntf.group) || "8".equals(ntf.group)
				|| "9".equals(ntf.group)) {
			markAsMatched(ntf);
		}
	}

	/**
	 * "pl_notif" is a substring test beside "next" and "prev", so any summary carrying that text
	 * matches whatever follows it.
	 */
	private static void matchN7Player(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("next") || ntf.summary.contains("prev") || ntf.summary
						.contains("pl_notif"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchSevenDigital(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("pause") || ntf.summary.contains("next") || ntf.summary
						.contains("previous"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchNrgPlayer(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("pause") || ntf.summary.contains("next") || ntf.summary
						.contains("previous"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchMusicPlayerMp3Player(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("pause") || ntf.summary.contains("next") || ntf.summary
						.contains("play"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Each token contains an underscore, so "PLAY PAUSE" with a space fails, and all three must
	 * match in upper case.
	 */
	private static void matchRecochoku(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("PREV_PLAY")
						|| ntf.summary.contains("PLAY_PAUSE") || ntf.summary
							.contains("NEXT_PLAY"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Uppercase "PLAY" also matches "PLAY_PAUSE" or "PLAYER", so this is looser than the
	 * three-token matchers.
	 */
	private static void matchNct(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("PLAY") || ntf.summary.contains("NEXT"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * "PREVIOUS" is required in full; a summary with only "PREV" fails, unlike matchers that use
	 * the short form.
	 */
	private static void matchGoogleMusicPlay(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("PREVIOUS") || ntf.summary.contains("NEXT"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * "PLAY_PAUSE" must appear whole, while "PREV" and "NEXT" are short substrings that also match
	 * longer words such as "PREVIOUS".
	 */
	private static void matchBubbleUpnp(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("PREV")
						|| ntf.summary.contains("PLAY_PAUSE") || ntf.summary
							.contains("NEXT"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchE8tracks(NotificationInfo ntf) {
		if ( (ntf.actionLabel != null && ntf.actionLabel.contains("MediaSession"))
				 || (ntf.actionUrl != null && ntf.actionUrl.contains("MediaStyle"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Uppercase "SKIP" serves where other matchers use "NEXT"; lowercase "skip" does not match.
	 */
	private static void matchStitcher(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("PAUSE") || ntf.summary.contains("SKIP"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchJetAudio(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("pause") || ntf.summary.contains("next") || ntf.summary
						.contains("previous"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchMediaMp3Player(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("pause") || ntf.summary.contains("next") || ntf.summary
						.contains("play"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchMediaMp3AudioPlayer(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("pause") || ntf.summary.contains("next") || ntf.summary
						.contains("play"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchHtcMusic(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("pause") || ntf.summary.contains("next"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchAsusMusic(NotificationInfo ntf) {
		// Only the actionLabel route exists here; an actionUrl containing "MediaStyle" alone is
		// not enough, unlike the two-route matchers.
		if (ntf.actionLabel != null && ntf.actionLabel.contains("MediaSession")) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Summary tokens are substrings, but bigText must equal "play" or "next" in full, so bigText
	 * "next track" fails that side. The constant-first equals lets bigText be tested even when
	 * summary is null.
	 */
	private static void matchMiuiPlayer(NotificationInfo ntf) {
		if ( (ntf.summary != null && (ntf.summary.contains("pause")
				|| ntf.summary.contains("next"))) || "play".equals(ntf.bigText) || "next".equals(ntf.bigText)) {
			markAsMatched(ntf);
		}
	}

	private static void matchNeutronCode(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("PREV") || ntf.summary.contains("NEXT") || ntf.summary
						.contains("PLAY"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Each token is one run-together word, so "skip_forward" or "next track" do not match.
	 */
	private static void matchBeyondPod(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("nexttrack") || ntf.summary
						.contains("skipforward") || ntf.summary
							.contains("skipback"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Four lowercase tokens; "jumpforward" must appear without a separator, so "jump_forward"
	 * fails.
	 */
	private static void matchPodcastAddict(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("previous")
						|| ntf.summary.contains("next")
						|| ntf.summary.contains("jumpbackward") || ntf.summary
							.contains("jumpforward"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * "prev" also matches "previous", so a summary naming only "previous" is accepted.
	 */
	private static void matchSimpleCityAmp(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("pause") || ntf.summary.contains("next") || ntf.summary
						.contains("prev"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchMjcMediaPlayer(NotificationInfo ntf) {
		if ( (ntf.actionLabel != null && ntf.actionLabel.contains("MediaSession"))
				 || (ntf.actionUrl != null && ntf.actionUrl.contains("MediaStyle"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchEliferun(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("pause") || ntf.summary.contains("next"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchTbigPro(NotificationInfo ntf) {
		if (ntf.summary != null && ntf.summary.contains("MEDIA_BUTTON")) {
			markAsMatched(ntf);
		}
	}

	private static void matchTeam48Player(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("PLAY") || ntf.summary.contains("NEXT"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchZorillaFolderPlayer(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("PREV") || ntf.summary.contains("PLAY") || ntf.summary
						.contains("NEXT"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Whole-string group equality with "PLAY_STOP"; "play_stop" and "PLAY_STOP_1" both fail, and
	 * summary is never read.
	 */
	private static void matchItunerFree(NotificationInfo ntf) {
		if ("PLAY_STOP".equals(ntf.group)) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Uppercase PREV, PAUSE or NEXT; the next matcher repeats the test.
	 */
	private static void matchVkontakte(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("PREV") || ntf.summary.contains("PAUSE") || ntf.summary
						.contains("NEXT"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchAlsong(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("PREV") || ntf.summary.contains("PAUSE") || ntf.summary
						.contains("NEXT"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchMelon(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("prev") || ntf.summary.contains("pause") || ntf.summary
						.contains("next"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchEzhoopMusic(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("pause") || ntf.summary.contains("next"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchDeezer(NotificationInfo ntf) {
		if ( (ntf.actionLabel != null && ntf.actionLabel.contains("MediaSession")) 
				|| (ntf.actionUrl != null && ntf.actionUrl.contains("MediaStyle"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchDroidLiveLite(NotificationInfo ntf) {
		if ( (ntf.actionLabel != null && ntf.actionLabel.contains("MediaSession")) 
				|| (ntf.actionUrl != null && ntf.actionUrl.contains("MediaStyle"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Whole-string group equality with "0", "12" or "2"; "1" or "20" fail, and a null group fails
	 * without throwing.
	 */
	private static void matchRuntasticMusic(NotificationInfo ntf) {
		if ("0".equals(ntf.group) || "12".equals(ntf.group)
				|| "2".equals(ntf.group)) {
			markAsMatched(ntf);
		}
	}

	/**
	 * "PREVIOUS" is spelled out here next to "PAUSE" and "NEXT", so a summary with only "PREV"
	 * does not match.
	 */
	private static void matchIvoox(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("PAUSE") || ntf.summary.contains("NEXT") || ntf.summary
						.contains("PREVIOUS"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Uppercase "PAUSE" or "NEXT" only; a summary whose sole token is "PREVIOUS" fails.
	 */
	private static void matchDjitEqualizer(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("PAUSE") || ntf.summary.contains("NEXT"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchMusicPlayerMusic(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("pause") || ntf.summary.contains("next"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchMusicSearchPlayer(NotificationInfo ntf) {
		if ( (ntf.actionLabel != null && ntf.actionLabel.contains("MediaSession")) 
				 || (ntf.actionUrl != null && ntf.actionUrl.contains("MediaStyle"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchAnotherMusicPlayerJrt(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("pause") || ntf.summary.contains("next") || ntf.summary
						.contains("previous"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchMp3DownloadPlayer(NotificationInfo ntf) {
		if ( (ntf.actionLabel != null && ntf.actionLabel.contains("MediaSession")) 
				|| (ntf.actionUrl != null && ntf.actionUrl.contains("MediaStyle"))) {
			markAsMatched(ntf);
		}
	}
	
	/**
	 * "play" also matches any summary containing "player", e.g. "com.x.player.stop", and a null
	 * summary fails.
	 */
	private static void matchStellio(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("play") || ntf.summary.contains("next") || ntf.summary
						.contains("previous"))) {
			markAsMatched(ntf);
		}
	}

	private static void matchAnotherMusicPlayer(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("pause") || ntf.summary.contains("next") || ntf.summary
						.contains("prev"))) {
			markAsMatched(ntf);
		}
	}
	
	/**
	 * Lowercase next, previous or pause; "prev" alone does not match, since "previous" is required
	 * in full.
	 */
	private static void matchStudioMp3Player(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("next") || ntf.summary.contains("previous") || ntf.summary
						.contains("pause"))) {
			markAsMatched(ntf);
		}
	}
	
	private static void matchAudioMp3MusicPlayer(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("next") || ntf.summary.contains("pause"))) {
			markAsMatched(ntf);
		}
	}
	
	/**
	 * The widest lowercase set in this class: any one of four tokens, so "play" alone suffices,
	 * including inside "player".
	 */
	private static void matchAresMp3MusicPlayer(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("next") || ntf.summary.contains("previous") 
						|| ntf.summary.contains("pause") || ntf.summary.contains("play"))) {
			markAsMatched(ntf);
		}
	}

	/**
	 * Both must hold: summary contains "MEDIA_BUTTON", then group equals "1", "2" or "4" as a
	 * whole string. A null group fails the inner test without throwing.
	 */
	private static void matchVoiletMusicPlayPro(NotificationInfo ntf) {
		if (ntf.summary != null && ntf.summary.contains("MEDIA_BUTTON")) {
			if ("4".equals(ntf.group) || "2".equals(ntf.group) || "1".equals(ntf.group)) {
				markAsMatched(ntf);
			}
		}
	}
	
	private static void matchPlusMusicPlayRv1(NotificationInfo ntf) {
		if ( (ntf.actionLabel != null && ntf.actionLabel.contains("MediaSession")) 
				|| (ntf.actionUrl != null && ntf.actionUrl.contains("MediaStyle"))) {
			markAsMatched(ntf);
		}
	}
	
	private static void matchMp3SongsPlayer(NotificationInfo ntf) {
		if ( (ntf.actionLabel != null && ntf.actionLabel.contains("MediaSession")) 
				|| (ntf.actionUrl != null && ntf.actionUrl.contains("MediaStyle"))) {
			markAsMatched(ntf);
		}
	}
	
	/**
	 * Uppercase "PAUSE" or "NEXT"; identical to the matcher below.
	 */
	private static void matchMediaMp3Player2(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("PAUSE") || ntf.summary.contains("NEXT"))) {
			markAsMatched(ntf);
		}
	}
	
	/**
	 * Target of the last branch in the chain; its test matches the one above.
	 */
	private static void matchTuneWikiLyricPlayer(NotificationInfo ntf) {
		if (ntf.summary != null
				&& (ntf.summary.contains("PAUSE") || ntf.summary.contains("NEXT"))) {
			markAsMatched(ntf);
		}
	}
}
