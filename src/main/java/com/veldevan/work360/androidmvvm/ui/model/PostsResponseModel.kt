package com.veldevan.work360.androidmvvm.ui.model

/**
 * An element of the posts reply; no caller reads its fields.
 */
class PostsResponseModel
