// placeholder script for fluctsdk_mraid
