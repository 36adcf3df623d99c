package com.taldario.util;
public class RewardHelper { public static void claimCreditReward(int id) { } }
