// placeholder script for fluctsdk_omsdk_v1_1_3_19
