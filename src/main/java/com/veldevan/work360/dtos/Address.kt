package com.veldevan.work360.dtos

/**
 * The address slot of a DutyObject; nothing in the app fills it, so it is sent empty or not at all.
 */
class Address
