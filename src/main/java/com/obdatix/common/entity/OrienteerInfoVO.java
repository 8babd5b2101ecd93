package com.obdatix.common.entity;

/**
 * The user's current new-user ticket (ticketsCenter/app/user/ticket/orienteer/query).
 */
public class OrienteerInfoVO {
}
