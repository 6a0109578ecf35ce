/*
 * Stand-in for the app's native library lame_1 (com.belrefen.media.audio.Lame), which can't be had here:
 * the four JNI functions the class declares, over the system's LAME (Debian libmp3lame-dev), encoding the
 * recorder's 16-bit mono PCM into MP3. Built by build/native.sh into BUILD_DIR/native.
 */
#include <jni.h>
#include <lame/lame.h>

static lame_global_flags *lame;

JNIEXPORT void JNICALL Java_com_belrefen_media_audio_Lame_init(JNIEnv *env, jclass cls, jint sample)
{
	if (lame != NULL) {
		lame_close(lame);
	}
	lame = lame_init();
	lame_set_in_samplerate(lame, sample);
	lame_set_out_samplerate(lame, sample);
	lame_set_num_channels(lame, 1);
	lame_set_mode(lame, MONO);
	lame_set_brate(lame, 32);
	lame_set_quality(lame, 7);
	lame_init_params(lame);
}

JNIEXPORT jint JNICALL Java_com_belrefen_media_audio_Lame_encode(JNIEnv *env, jclass cls, jshortArray buffer, jint nread,
		jbyteArray mp3buf)
{
	if (lame == NULL) {
		return -1;
	}
	jshort *pcm = (*env)->GetShortArrayElements(env, buffer, NULL);
	jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	int n = lame_encode_buffer(lame, pcm, pcm, nread, (unsigned char *) out, (*env)->GetArrayLength(env, mp3buf));
	(*env)->ReleaseShortArrayElements(env, buffer, pcm, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
	return n;
}

JNIEXPORT jint JNICALL Java_com_belrefen_media_audio_Lame_flush(JNIEnv *env, jclass cls, jbyteArray mp3buf)
{
	if (lame == NULL) {
		return -1;
	}
	jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	int n = lame_encode_flush(lame, (unsigned char *) out, (*env)->GetArrayLength(env, mp3buf));
	(*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
	return n;
}

JNIEXPORT void JNICALL Java_com_belrefen_media_audio_Lame_close(JNIEnv *env, jclass cls)
{
	if (lame != NULL) {
		lame_close(lame);
		lame = NULL;
	}
}
