package net.obdefen.myojiFalconry;

import app.ui.AdBaseActivity;
import app.ui.BattleClickListener;
import app.ui.CountryDatabase;
import app.ui.GameDatabase;
import app.ui.BattleTimerTask;
import app.ui.SessionManager;

import imageloader.ImageLoader;
import imageloader.ImageRequest;

import app.dialog.DialogCallback;

import app.util.MapUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

public class EuropeBattleActivity extends AdBaseActivity implements DialogCallback {

	/**
	 * Details of the country being attacked, passed from EuropeActivity as the "countryMap" extra.
	 */
	public Map countryMap;
	/**
	 * The attack and defense rewards, gold and medals are kept as doubles, so any whole number
	 * shown must be rounded from them.
	 */
	public double attackReward;
	public double defenseReward;
	public double ownedStars;
	public double ownedMedals;

	public GameDatabase userDatabase;
	public CountryDatabase countryDatabase;

	// タイマーからUI操作へのハンドラー
	public Handler refreshTaskPlaceholder;
}
