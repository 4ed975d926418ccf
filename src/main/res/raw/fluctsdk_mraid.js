/* placeholder for the ad SDK's MRAID script (MraidScriptLoader reads it as text); ads load nothing here. */
