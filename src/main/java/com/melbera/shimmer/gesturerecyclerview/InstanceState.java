package com.melbera.shimmer.gesturerecyclerview;

/**
 * Marker annotation with no members, so it keeps the default class retention.
 */
@interface InstanceState {}
